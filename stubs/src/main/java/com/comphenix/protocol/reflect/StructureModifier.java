// Stand-in for ProtocolLib (com.comphenix.protocol.reflect.StructureModifier): reads and writes a packet's fields of one type, by index.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {
	private final Object[] values;
	private final Class<?>[] types;
	private final List<Integer> slots = new ArrayList<>();

	// A view of the fields whose type is fieldType (all fields when it is null).
	public StructureModifier(Object[] values, Class<?>[] types, Class<?> fieldType) {
		this.values = values;
		this.types = types;
		for (int i = 0; i < types.length; i++) {
			if (fieldType == null || fieldType == types[i]) slots.add(i);
		}
	}

	// Turns a stored field value into what read hands out; overridden by converting views.
	@SuppressWarnings("unchecked")
	protected T fromField(Object value) {
		return (T) value;
	}

	protected Object toField(T value) {
		return value;
	}

	public T read(int index) {
		// An index past the matching fields throws IndexOutOfBoundsException here, whereas
		// ProtocolLib throws FieldAccessException.
		return fromField(values[slots.get(index)]);
	}

	public StructureModifier<T> write(int index, T value) {
		values[slots.get(index)] = toField(value);
		return this;
	}

	// Fills every unset (null) field with 0, 0f, false or the enum's first constant.
	public StructureModifier<T> writeDefaults() {
		for (int i : slots) {
			Class<?> c = types[i];
			if (values[i] == null) values[i] = c.isEnum() ? c.getEnumConstants()[0] : c == Boolean.class ? false
					: c == Float.class ? 0f : c == Double.class ? (Object) 0d : (Object) 0;
		}
		return this;
	}

	public int size() {
		return slots.size();
	}
}

package me.franco.flex.e;

import java.util.ArrayDeque;

/**
 * Scheduled every tick by Flex; keeps the time of the last ticks and gives the server's ticks per
 * second over them.
 */
public class TPSUtil implements Runnable {

	/**
	 * 100 stamps cover about five seconds at 20 ticks per second.
	 */
	private static final int WINDOW = 100;
	private static final ArrayDeque<Long> ticks = new ArrayDeque<>();

	public TPSUtil() {
		synchronized(ticks) {
			ticks.clear();
		}
	}

	@Override
	public void run() {
		synchronized(ticks) {
			ticks.addLast(System.currentTimeMillis());
			if(ticks.size() > WINDOW) {
				ticks.removeFirst();
			}
		}
	}

	/**
	 * 20 until two ticks have been seen, and never more than 20.
	 */
	public static double getTPS() {
		synchronized(ticks) {
			if(ticks.size() < 2) {
				return 20.0;
			}
			long elapsed = ticks.getLast() - ticks.getFirst();
			if(elapsed <= 0) {
				return 20.0;
			}
			// n stamps span n - 1 intervals. For example, 100 stamps over 5500 ms give 99000 /
			// 5500 = 18.
			return Math.min(20.0, (ticks.size() - 1) * 1000.0 / elapsed);
		}
	}
}

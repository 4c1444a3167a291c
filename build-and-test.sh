#!/usr/bin/env bash
# Builds Flex (flex/target/Flex.jar) and runs every test. The MySQL logging tests need a
# MariaDB server on this machine: it is installed from Debian's packages when missing, started,
# and given the database and user that the tests use (flex_test, flex/flex).
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe >/dev/null 2>&1 &)
	for _ in $(seq 60); do
		mariadb-admin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS flex_test;
	CREATE USER IF NOT EXISTS 'flex'@'localhost' IDENTIFIED BY 'flex';
	GRANT ALL ON flex_test.* TO 'flex'@'localhost';
	FLUSH PRIVILEGES;"

mvn -B install

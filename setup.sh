#!/bin/sh
# Prepares this machine for the OBS toolkit and its tests (run as root, safe to run again):
# MariaDB (stands in for MySQL) with the obs and umls databases, the UMLS sample,
# the mgrep stand-in, and sshd on 127.0.0.1 as the annotation server.
set -e
cd "$(dirname "$0")"

missing=""
command -v mysqld >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || missing="$missing mariadb-server"
[ -x /usr/sbin/sshd ] || missing="$missing openssh-server"
command -v scp >/dev/null 2>&1 || missing="$missing openssh-client"
if [ -n "$missing" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi

# MariaDB
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start || service mysql start
fi
mysql <<SQL
CREATE DATABASE IF NOT EXISTS obs;
CREATE DATABASE IF NOT EXISTS umls;
CREATE USER IF NOT EXISTS 'obs'@'localhost' IDENTIFIED BY 'obs';
CREATE USER IF NOT EXISTS 'obs'@'127.0.0.1' IDENTIFIED BY 'obs';
GRANT ALL ON obs.* TO 'obs'@'localhost';
GRANT ALL ON obs.* TO 'obs'@'127.0.0.1';
GRANT SELECT ON umls.* TO 'obs'@'localhost';
GRANT SELECT ON umls.* TO 'obs'@'127.0.0.1';
SQL
mysql umls < stubs/umls.sql

# mgrep stand-in and the folders of the annotation server
mkdir -p /ncbodata/Ontrez /ncbodata/OBS_project/files/dictionaries /ncbodata/OBS_project/files/resources
install -m 755 stubs/mgrep /ncbodata/Ontrez/mgrep

# sshd on 127.0.0.1 only, with a key and a known_hosts entry for the current user
echo "ListenAddress 127.0.0.1" > /etc/ssh/sshd_config.d/obs.conf
mkdir -p /run/sshd ~/.ssh
chmod 700 ~/.ssh
[ -f ~/.ssh/id_ed25519 ] || ssh-keygen -q -t ed25519 -N "" -f ~/.ssh/id_ed25519
grep -qf ~/.ssh/id_ed25519.pub ~/.ssh/authorized_keys 2>/dev/null || cat ~/.ssh/id_ed25519.pub >> ~/.ssh/authorized_keys
chmod 600 ~/.ssh/authorized_keys
ssh-keygen -A >/dev/null
if ! { [ -f /run/sshd.pid ] && kill -0 "$(cat /run/sshd.pid)" 2>/dev/null; }; then
    /usr/sbin/sshd
fi
if ! ssh-keygen -F localhost >/dev/null 2>&1; then
    for i in 1 2 3 4 5; do
        keys=$(ssh-keyscan -H localhost 2>/dev/null) && [ -n "$keys" ] && break
        sleep 1
    done
    echo "$keys" >> ~/.ssh/known_hosts
fi

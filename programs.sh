#!/bin/bash
# Runs one of the command-line programs of com.velmevan.test against the XMPP stand-in (prosody,
# stubs/xmpp/): bash programs.sh NAME, NAME one of FileTransferTest, GroupChatTest, SendMsgDemo,
# TestDemo, TestPrivateContact. Starts prosody when nothing listens on 5222, gives the programs'
# users their accounts (password PASSWORD), compiles, and runs the program with xmpp.host set: the
# address dialled (TRAVEL_XMPP_ADDR or 127.0.0.1); the XMPP domain stays the host the program names.
set -e
cd "$(dirname "$0")"
ADDR=${TRAVEL_XMPP_ADDR:-127.0.0.1}
CFG=$PWD/stubs/xmpp/prosody.cfg.lua
mkdir -p /tmp/travel-xmpp
if ! (exec 3<>/dev/tcp/$ADDR/5222) 2>/dev/null; then
	prosody --config "$CFG" -D
	sleep 1
fi
for u in ceshi1@localhost ceshi2@localhost ceshi1@127.0.0.1 admin1000000@127.0.0.1 testuser1000000@203.0.113.1 \
		ceshi11000000@203.0.113.2; do
	prosodyctl --config "$CFG" register "${u%@*}" "${u#*@}" PASSWORD >/dev/null 2>&1
done
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/programs.cp >/dev/null
exec java -Dxmpp.host="$ADDR" -cp "target/classes:$(cat target/programs.cp)" "com.velmevan.test.$1"

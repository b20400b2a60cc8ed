#!/bin/bash
# Starts the servers and then the app in Robolectric from its launcher; prints the resumed screen.
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v '^\[Robolectric\] WARN'

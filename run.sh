#!/usr/bin/env bash
# The start: starts the stand-ins (the RabbitMQ broker and the backend server) and runs the app in
# Robolectric from its launcher as a phone would on a first launch: the privacy prompt, agreeing,
# the main tab screen with the home feed. Prints what each screen shows; pictures of the screens
# are saved under target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/start.sh
mvn -B -q test -Dtest=StartTest#firstLaunchAgreesAndListsTheFeed
echo "pictures: $(pwd)/target/screens/"

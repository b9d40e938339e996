#!/bin/bash
# Stand-in for the benchmarked system's launcher: runs the given class and arguments with lib/* on the class path
exec java -cp 'lib/*' "$@"

#!/bin/sh
# Builds the stand-in for FMOD Studio that plays no sound: libfmod.so and libfmodstudio.so, which
# LWJGL's lwjgl-fmod binding loads in place of FMOD's own libraries (run the program with
# -Dorg.lwjgl.librarypath=<output directory>).
# Usage: stubs/fmod/build.sh <output directory>, e.g. stubs/fmod/build.sh target/fmod
set -eu
out=${1:?usage: $0 <output directory>}
here=$(dirname "$0")
mkdir -p "$out"

# One function for each name of functions.txt that grep "$@" selects: FMOD_ERR_UNSUPPORTED (68), or
# FALSE for the *_IsValid checks. Weak, so that fmodstudio.c's functions take their place.
unsupported() {
	grep "$@" "$here/functions.txt" | sed \
		-e 's/^\(.*_IsValid\)$/int __attribute__((weak)) \1(void) { return 0; }/' \
		-e 's/^\(FMOD_.*[^}]\)$/int __attribute__((weak)) \1(void) { return 68; }/'
}

unsupported -v -e '^#' -e '^FMOD_Studio_' | gcc -shared -fPIC -O2 -o "$out/libfmod.so" -x c -
unsupported '^FMOD_Studio_' | gcc -shared -fPIC -O2 -Wall -Wextra -o "$out/libfmodstudio.so" "$here/fmodstudio.c" -x c -

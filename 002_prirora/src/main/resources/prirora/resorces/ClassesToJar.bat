# Build module, step 2: packs the compiled top package folder into the module jar.
# $1 the folder of the sources, $2 the jar name, $3 the top package folder.
cd "$1" || exit 1
jar cf "$2" "$3"

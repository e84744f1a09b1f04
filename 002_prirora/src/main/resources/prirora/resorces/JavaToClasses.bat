# Build module, step 1: compiles the module's sources into class files beside them.
# $1 the folder of the sources, $2 the chosen sources separated by spaces (a folder as DIR/*).
cd "$1" || exit 1
sources=""
for f in $2; do
    case "$f" in
        *.java) sources="$sources $f" ;;
    esac
done
[ -n "$sources" ] || { echo "no .java file chosen" >&2; exit 1; }
javac -encoding UTF-8 -d . $sources

#!/usr/bin/env bash
# Makes the launcher's default theme, src/main/assets/theme.dat (kept in git), from the folder
# src/main/theme-default/ (info.prop and app_icon/drawable/<component name>.png, the layout that
# com.brironia.icon.FileIconProvider reads). Deterministic: files in sorted order, stored (no
# compression), fixed times and modes, no extra fields, so the same folder gives the same bytes.
#   bash tools/make-theme-dat.sh            (needs zip)
set -euo pipefail
cd "$(dirname "$0")/.."
src=src/main/theme-default
out=$PWD/src/main/assets/theme.dat
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
cp -r "$src/." "$tmp/"
find "$tmp" -type d -exec chmod 755 {} +
find "$tmp" -type f -exec chmod 644 {} +
find "$tmp" -exec touch -h -d '2024-01-01 00:00:00 UTC' {} +
rm -f "$out"
(cd "$tmp" && find . -type f | sed 's|^\./||' | LC_ALL=C sort | TZ=UTC zip -q -X -D -0 "$out" -@)
echo "wrote $out ($(wc -c <"$out") bytes)"

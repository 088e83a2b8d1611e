#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines and that the
decompiled id tables (src/main/java/**/R$<type>.java, kept unchanged and out of compilation) give a
value, so the code's numbers and the tables stay true. attr and anim are left out: Debian's aapt puts
attr at type 0x01 and cannot place them at the tables' type numbers. Run after adding resources."""
import glob, os, re

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
tables = {}
for path in glob.glob(os.path.join(root, 'src/main/java/**/R$*.java'), recursive=True):
    rtype = os.path.basename(path)[2:-5]
    if rtype in ('attr', 'anim'):
        continue
    for name, value in re.findall(r'int (\w+) = (\d+);', open(path, encoding='utf-8').read()):
        tables[(rtype, name)] = int(value)

defined = {}
for path in glob.glob(os.path.join(res, '*/*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    if folder != 'values':
        name = os.path.splitext(os.path.basename(path))[0].split('.')[0]
        defined[(folder, name)] = name
    elif not path.endswith('public.xml'):
        text = open(path, encoding='utf-8').read()
        for tag, rtype, name in re.findall(r'<(\w[\w-]*)\s+(?:type="(\w+)"\s+)?name="([\w.]+)"', text):
            rtype = rtype or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': ''}.get(tag, tag)
            if rtype and tag != 'attr':
                defined[(rtype, name.replace('.', '_'))] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Made by tools/pin-resources.py from the decompiled id tables: do not edit by hand. -->',
         '<resources>']
for (rtype, name), value in sorted(tables.items(), key=lambda kv: kv[1]):
    if (rtype, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, defined[(rtype, name)], value))
lines.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(lines) + '\n')
print('pinned', len(lines) - 4, 'of', len(tables))

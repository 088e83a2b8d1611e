#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines and that the
id tables (src/main/java/**/R$<type>.java, kept unchanged and out of compilation) give a
value, so the code's numbers and the tables stay true. Debian's aapt pins an id only when a values
file declares it, so table ids that layouts make with @+id and no values file declares are declared
here too. attr and anim are left out: Debian's aapt puts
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

defined, layout_ids = {}, set()
for path in glob.glob(os.path.join(res, '*/*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    if folder != 'values':
        name = os.path.splitext(os.path.basename(path))[0].split('.')[0]
        defined[(folder, name)] = name
        if path.endswith('.xml'):
            layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
    elif not path.endswith('public.xml'):
        text = open(path, encoding='utf-8').read()
        for tag, rtype, name in re.findall(r'<(\w[\w-]*)\s+(?:type="(\w+)"\s+)?name="([\w.]+)"', text):
            rtype = rtype or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': ''}.get(tag, tag)
            if rtype and tag != 'attr':
                defined[(rtype, name.replace('.', '_'))] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Made by tools/pin-resources.py from the decompiled id tables: do not edit by hand. -->',
         '<resources>']
for name in sorted(layout_ids):
    if ('id', name) in tables and ('id', name) not in defined:
        lines.append('    <item type="id" name="%s"/>' % name)
        defined[('id', name)] = name
for (rtype, name), value in sorted(tables.items(), key=lambda kv: kv[1]):
    if (rtype, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, defined[(rtype, name)], value))
lines.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(lines) + '\n')
print('pinned', sum('<public' in l for l in lines), 'of', len(tables))

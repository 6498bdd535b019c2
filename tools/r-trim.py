#!/usr/bin/env python3
"""Trim each library's R.java to the names in its AAR's R.txt.

aapt v1 writes, for every --extra-packages name, an R class holding every resource of the
app and all libraries (hundreds of MB of source in all). A library's code only reads the
names its own R.txt lists, so the others are dropped; comments go too. The app's own R
packages (not passed here) stay whole.

usage: r-trim.py GEN_DIR PACKAGE=R.txt[,R.txt...] ...
"""
import os, re, sys
gen = sys.argv[1]
FIELD = re.compile(r'\s*public static final int(\[\])? (\w+)\s*=')
CLASS = re.compile(r'\s*public static final class (\w+) \{')
for arg in sys.argv[2:]:
    pkg, txts = arg.split('=', 1)
    rfile = os.path.join(gen, pkg.replace('.', '/'), 'R.java')
    if not os.path.exists(rfile):
        continue
    keep = set()
    for t in txts.split(','):
        for line in open(t):
            parts = line.split()
            if len(parts) >= 3:
                keep.add((parts[1], parts[2]))
    src = re.sub(r'/\*.*?\*/\n?', '', open(rfile).read(), flags=re.S)
    out, cls, skipping = [], None, False
    for line in src.split('\n'):
        if skipping:
            if line.strip().endswith('};'):
                skipping = False
            continue
        m = CLASS.match(line)
        if m:
            cls = m.group(1)
        f = FIELD.match(line)
        if f and (cls, f.group(2)) not in keep:
            skipping = f.group(1) is not None and not line.strip().endswith('};')
            continue
        if line.strip():
            out.append(line)
    open(rfile, 'w').write('\n'.join(out) + '\n')

#!/usr/bin/env python3
"""Flags layout faults: a LinearLayout with no orientation (and 2+ children), a match_parent child ahead of
others along a LinearLayout's orientation (no weight), 3+ children with no place in a Frame/Relative/Constraint
layout. Usage (from the root): python3 tools/layoutcheck.py [files...] (default: src/main/res/layout/*.xml)"""
import sys, glob, os
import xml.etree.ElementTree as ET
A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
def short(t): return t.split('.')[-1]
def name(e): return e.get(A+'id', '') or short(e.tag)
def placed_rel(c):
    return any(k.startswith(A+'layout_') and k[len(A+'layout_'):] in (
        'below','above','toRightOf','toLeftOf','toEndOf','toStartOf','alignParentTop','alignParentBottom','alignParentRight','alignParentLeft','alignParentStart','alignParentEnd','centerInParent','centerVertical','centerHorizontal','alignTop','alignBottom','alignLeft','alignRight','alignStart','alignEnd','alignBaseline') for k in c.attrib)
def placed_frame(c):
    return c.get(A+'layout_gravity') is not None or any(k in c.attrib for k in (A+'layout_marginTop', A+'layout_marginBottom'))
def placed_con(c):
    return any(k.startswith(APP+'layout_constraint') for k in c.attrib)
def check(path):
    out = []
    try: root = ET.parse(path).getroot()
    except Exception as e: return [f'parse error {e}']
    for e in root.iter():
        t = short(e.tag); kids = [c for c in e if short(c.tag) not in ('requestFocus','tag')]
        gone = lambda c: c.get(A+'visibility') in ('gone',)
        vis = [c for c in kids if not gone(c)]
        if t in ('LinearLayout','LinearLayoutCompat','RadioGroup','TableRow') or e.get(A+'orientation'):
            if t in ('LinearLayout','LinearLayoutCompat') and e.get(A+'orientation') is None and len(kids) >= 2:
                out.append(f'{name(e)}: LinearLayout with no orientation, {len(kids)} children')
            o = e.get(A+'orientation') or ('vertical' if t=='RadioGroup' else 'horizontal')
            dim = A+('layout_height' if o=='vertical' else 'layout_width')
            for i,c in enumerate(kids[:-1]):
                if c.get(dim) in ('match_parent','fill_parent') and not c.get(A+'layout_weight') and any(not gone(x) for x in kids[i+1:]):
                    out.append(f'{name(e)}: {name(c)} is match_parent ({o}) ahead of {len(kids)-i-1} views')
        elif t in ('FrameLayout','RelativeLayout','ConstraintLayout','CoordinatorLayout','CardView','MaterialCardView'):
            pf = {'RelativeLayout':placed_rel,'ConstraintLayout':placed_con}.get(t, placed_frame)
            un = [c for c in vis if not pf(c)]
            if len(un) >= 3: out.append(f'{name(e)} ({t}): {len(un)} views with no place: ' + ', '.join(name(c) for c in un))
    return out
files = sys.argv[1:] or sorted(glob.glob('src/main/res/layout/*.xml'))
n = 0
for f in files:
    r = check(f)
    if r:
        n += 1
        print(os.path.basename(f)); [print('   ', x) for x in r]
print(n, 'files flagged of', len(files), file=sys.stderr)

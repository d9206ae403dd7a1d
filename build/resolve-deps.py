#!/usr/bin/env python3
"""Regenerates the flat, pinned <dependency> list of pom.xml (prints it; paste it over the old one).

Maven's own transitive resolution fails on this graph (AARs declared as jars, exact version ranges
such as [1.5.0] that the registry has no metadata for, versions not served). So: run
`mvn dependency:tree -Dverbose` on the top-level artifacts in a scratch project, pin every artifact
seen to its highest version (dependencyManagement, for jar and aar types alike) and repeat until
nothing changes; then take each artifact's packaging from its POM as <type>. Artifacts reached only
from the test-only top-levels get <scope>test</scope>.
Usage: python3 build/resolve-deps.py [scratch-dir]   (needs network the first time)
"""
import json, os, re, subprocess, sys

MAIN_TOP = """
androidx.compose.ui:ui-android:1.12.1:aar androidx.compose.foundation:foundation-android:1.12.1:aar
androidx.compose.runtime:runtime-android:1.12.1:aar androidx.compose.animation:animation-android:1.12.1:aar
androidx.compose.material3:material3-android:1.4.0:aar androidx.compose.material:material-icons-core-android:1.7.8:aar
androidx.activity:activity-compose:1.13.0:aar androidx.core:core-ktx:1.18.0:aar androidx.work:work-runtime-ktx:2.10.0:aar
io.coil-kt:coil-compose:2.7.0:aar com.google.firebase:firebase-messaging:25.0.1:aar
io.github.jan-tennert.supabase:postgrest-kt-jvm:3.7.0:jar io.github.jan-tennert.supabase:auth-kt-jvm:3.7.0:jar
io.github.jan-tennert.supabase:storage-kt-jvm:3.7.0:jar io.ktor:ktor-client-okhttp-jvm:3.5.1:jar
org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.11.0:jar org.jetbrains.kotlinx:kotlinx-coroutines-android:1.11.0:jar
org.jetbrains.kotlinx:kotlinx-serialization-json-jvm:1.11.0:jar
""".split()
TEST_TOP = """
androidx.compose.ui:ui-test-junit4-android:1.12.1:aar androidx.compose.ui:ui-test-manifest:1.12.1:aar
org.robolectric:robolectric:4.18.1:jar junit:junit:4.13.2:jar androidx.test:core:1.5.0:aar androidx.test:runner:1.5.0:aar
androidx.test:monitor:1.8.0:aar androidx.test.ext:junit:1.1.5:aar androidx.test.espresso:espresso-core:3.5.0:aar
""".split()
# One version per family; a few pins where "highest seen" is not what we want.
GROUP = {'androidx.compose.ui': '1.12.1', 'androidx.compose.foundation': '1.12.1', 'androidx.compose.runtime': '1.12.1',
         'androidx.compose.animation': '1.12.1', 'androidx.compose.material3': '1.4.0', 'androidx.lifecycle': '2.9.4'}
FORCED = {'androidx.savedstate:savedstate': '1.3.2', 'androidx.activity:activity': '1.13.0',
          'androidx.activity:activity-ktx': '1.13.0', 'androidx.activity:activity-compose': '1.13.0',
          'org.robolectric:nativeruntime-dist-compat': '1.0.19',
          'org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm': '1.11.0',
          'org.jetbrains.kotlinx:kotlinx-coroutines-play-services': '1.11.0',
          'org.jetbrains.kotlin:kotlin-stdlib': '2.4.21', 'org.jetbrains.kotlin:kotlin-reflect': '2.4.21'}
DROP = {'org.jetbrains.kotlin:kotlin-stdlib-common'}  # old common-metadata jar; clashes with stdlib 2.x
REPO = os.path.expanduser('~/.m2/repository')


def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            q = m.group(1).lower() if m else p
            rank = {'alpha': -5, 'a': -5, 'beta': -4, 'b': -4, 'milestone': -3, 'm': -3, 'rc': -2, 'cr': -2,
                    'snapshot': -1}.get(q, 0 if q in ('ga', 'final', 'release') else 1)
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, q))
    return out


def vmax(a, b):
    ka, kb = vkey(a), vkey(b)
    n = max(len(ka), len(kb))
    ka += [(0, 0, '')] * (n - len(ka)); kb += [(0, 0, '')] * (n - len(kb))
    return a if ka >= kb else b


def pin(ga, v):
    return FORCED.get(ga) or GROUP.get(ga.split(':')[0]) or v


def main():
    work = sys.argv[1] if len(sys.argv) > 1 else '/tmp/lenon-resolve'
    os.makedirs(work, exist_ok=True)
    top = [l.split(':') for l in MAIN_TOP + TEST_TOP]
    pins = dict(FORCED)
    out = ''
    for _ in range(60):
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{pins.get(g + ":" + a, v)}</version><type>{t}</type></dependency>' for g, a, v, t in top)
        mg = ''.join(f'<dependency><groupId>{ga.split(":")[0]}</groupId><artifactId>{ga.split(":")[1]}</artifactId><version>{v}</version><type>{t}</type></dependency>'
                     for ga, v in sorted(pins.items()) for t in ('jar', 'aar'))
        open(f'{work}/pom.xml', 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
            f'<artifactId>x</artifactId><version>1</version><dependencyManagement><dependencies>{mg}</dependencies>'
            f'</dependencyManagement><dependencies>{deps}</dependencies></project>')
        out = subprocess.run(['mvn', '-B', '-f', f'{work}/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree', '-Dverbose'],
                             capture_output=True, text=True).stdout
        changed = False
        if 'BUILD FAILURE' in out:
            m = re.search(r'No versions available for ([^:\s]+):([^:\s]+):[^:\s]+:\[([^\],]+)\]', out)
            c = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', out)
            if m:
                ga = m.group(1) + ':' + m.group(2); pins[ga] = pin(ga, vmax(pins.get(ga, m.group(3)), m.group(3))); changed = True
            elif c:
                for part in c.group(1).split(', '):
                    g, a, t, v = part.split(' -> ')[-1].split(':')
                    v = v.strip('[]').split(',')[0]; ga = g + ':' + a
                    pins[ga] = pin(ga, vmax(pins.get(ga, v), v))
                changed = True
            else:
                sys.exit(out[-3000:])
        else:
            for mm in re.finditer(r'([\w.\-]+):([\w.\-]+):[\w\-]+:(?:[\w\-]+:)?([\w.\-]+):(?:compile|runtime|test|provided|system)'
                                  r'(?: - (?:omitted for conflict with|version managed from) ([\w.\-]+))?', out):
                ga = mm.group(1) + ':' + mm.group(2)
                for v in filter(None, (mm.group(3), mm.group(4))):
                    nv = pin(ga, vmax(pins.get(ga, v), v))
                    if pins.get(ga) != nv: pins[ga] = nv; changed = True
        print(f'# pass: {len(pins)} pinned, changed={changed}', file=sys.stderr)
        if not changed:
            break
    # Which artifacts hang below a main top-level (the rest is test scope).
    main_tops = {l.split(':')[1] for l in MAIN_TOP}
    tree = out.split('[INFO] x:x:jar:1\n')[1].split('[INFO] ---')[0].splitlines()
    main_set, cur = set(), False
    for l in tree:
        l = l[7:]
        m = re.search(r'([\w.\-]+):([\w.\-]+):[\w\-]+:', l)
        if not m: continue
        if (len(l) - len(l.lstrip('|+-\\ '))) // 3 == 1: cur = m.group(2) in main_tops
        if cur: main_set.add(m.group(1) + ':' + m.group(2))
    X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    rows = []
    for ga, v in sorted(pins.items()):
        g, a = ga.split(':')
        pom = open(f'{REPO}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.pom').read()
        pom = re.sub(r'<parent>.*?</parent>', '', pom, flags=re.S); pom = re.sub(r'<dependencies>.*</dependencies>', '', pom, flags=re.S)
        m = re.search(r'<packaging>([^<]+)</packaging>', pom)
        t = {'bundle': 'jar'}.get(m.group(1), m.group(1)) if m else 'jar'
        if t == 'pom' or ga in DROP: continue  # KMP root POMs: their -jvm/-android artifacts are listed
        sc = None if ga in main_set else 'test'
        rows.append((sc or '', g, a, f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + (f'<type>{t}</type>' if t != 'jar' else '') + (f'<scope>{sc}</scope>' if sc else '') + X + '</dependency>'))
    for *_, line in sorted(rows):
        print(line)


if __name__ == '__main__':
    main()

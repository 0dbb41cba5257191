#!/usr/bin/env python3
"""Which first-commit sources compile: runs kotlinc then javac over src/main/java less out-of-build.txt
(plus the generated R and stubs/), drops each file that has an error and tries again until both pass.

  python3 build/compile-check.py [--try PREFIX ...] [--write]

--try PREFIX  also tries the out-of-build files whose path starts with PREFIX (relative to src/main/java)
--write       rewrites out-of-build.txt: lines of files that now compile go, files that fail are added
Errors of each dropped file are kept in target/compile-check/errors.txt. Run `mvn -o -q initialize` first
(it unpacks the AARs and makes R). Needs kotlin-compiler-embeddable in ~/.m2 (mvn compile fetches it).
"""
import glob, os, re, shutil, subprocess, sys

root = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
src = os.path.join(root, 'src/main/java')
work = os.path.join(root, 'target/compile-check')
args = sys.argv[1:]
write = '--write' in args
tries = [a for i, a in enumerate(args) if i > 0 and args[i - 1] == '--try']

KOTLIN = '2.2.0'
m2 = os.path.expanduser('~/.m2/repository')
kccp = ':'.join(glob.glob(f'{m2}/org/jetbrains/kotlin/kotlin-compiler-embeddable/{KOTLIN}/*.jar')
                + glob.glob(f'{m2}/org/jetbrains/kotlin/kotlin-stdlib/{KOTLIN}/kotlin-stdlib-{KOTLIN}.jar')
                + glob.glob(f'{m2}/org/jetbrains/kotlin/kotlin-script-runtime/{KOTLIN}/*.jar')
                + glob.glob(f'{m2}/org/jetbrains/kotlin/kotlin-daemon-embeddable/{KOTLIN}/*.jar')
                + glob.glob(f'{m2}/org/jetbrains/kotlin/kotlin-reflect/1.6.10/*.jar')
                + glob.glob(f'{m2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/*.jar')
                + glob.glob(f'{m2}/org/jetbrains/annotations/13.0/*.jar'))

os.makedirs(work, exist_ok=True)
cpfile = os.path.join(work, 'classpath')
subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile],
               cwd=root, check=True, capture_output=True)
cp = ':'.join([j for j in open(cpfile).read().strip().split(':') if j.endswith('.jar')]
              + sorted(glob.glob(f'{root}/target/aar/*/classes.jar') + glob.glob(f'{root}/target/aar/*/libs/*.jar')))
extra = [os.path.join(root, 'target/generated-sources/r'), os.path.join(root, 'stubs')]

files = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src)
               for f in fs if f.endswith(('.java', '.kt')))
oob_path = os.path.join(root, 'out-of-build.txt')
oob_lines = open(oob_path).read().splitlines() if os.path.exists(oob_path) else []

def ant(pat):
    if pat.endswith('/'):
        pat += '**'
    rx, i = '', 0
    while i < len(pat):
        if pat.startswith('**/', i): rx += '(?:.*/)?'; i += 3
        elif pat.startswith('**', i): rx += '.*'; i += 2
        elif pat[i] == '*': rx += '[^/]*'; i += 1
        elif pat[i] == '?': rx += '[^/]'; i += 1
        else: rx += re.escape(pat[i]); i += 1
    return re.compile(rx + '$')

pats = [ant(l.strip()) for l in oob_lines if l.strip() and not l.lstrip().startswith('#')]
start_out = {f for f in files if any(p.match(f) for p in pats)}
excluded = {f for f in start_out if not any(f.startswith(t) for t in tries)}

def extra_files(ext):
    return [os.path.join(d, f) for e in extra for d, _, fs in os.walk(e) for f in fs if f.endswith(ext)]

errlog = open(os.path.join(work, 'errors.txt'), 'w')
def note(output, badrel):
    for line in output.splitlines():
        m = re.match(r'^(?:e: file://)?(\S+?\.(?:kt|java)):\d+', line)
        if m and os.path.relpath(os.path.abspath(os.path.join(root, m.group(1))), src) in badrel:
            errlog.write(line + '\n')

rnd = 0
while True:
    rnd += 1
    live = [f for f in files if f not in excluded]
    shutil.rmtree(os.path.join(work, 'kt'), ignore_errors=True)
    shutil.rmtree(os.path.join(work, 'java'), ignore_errors=True)
    while True:
        kts = [os.path.join(src, f) for f in live if f.endswith('.kt') and f not in excluded] + extra_files('.kt')
        javas = [os.path.join(src, f) for f in live if f.endswith('.java') and f not in excluded] + extra_files('.java')
        with open(os.path.join(work, 'kargs'), 'w') as a:
            a.write(f'-d\n{work}/kt\n-cp\n{cp}\n-jvm-target\n17\n-no-stdlib\n-no-reflect\n-nowarn\n'
                    '-Xno-call-assertions\n-Xno-param-assertions\n-Xnullability-annotations=@android.annotation:warn\n')
            a.write('\n'.join(kts + javas) + '\n')
        r = subprocess.run(['java', '-Xmx3g', '-cp', kccp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '@' + os.path.join(work, 'kargs')], capture_output=True, text=True, cwd=root)
        out = r.stdout + r.stderr
        bad = {os.path.abspath(os.path.join(root, m.group(1))) for m in
               re.finditer(r'^(?:e: file://)?(\S+?\.(?:kt|java)):\d+:\d+:? error', out, re.M)}
        bad |= {os.path.abspath(m.group(1)) for m in re.finditer(r'File being compiled: (\S+)', out)}
        badrel = {os.path.relpath(b, src) for b in bad if b.startswith(src + '/')}
        print(f'round {rnd}: kotlinc {"ok" if r.returncode == 0 else "failed"}, {len(badrel)} files dropped', flush=True)
        if r.returncode != 0 and (not badrel or len(badrel) < len(bad)):
            print(out[-4000:]); sys.exit(2)
        if not badrel:
            break
        note(out, badrel)
        excluded |= badrel
    with open(os.path.join(work, 'jargs'), 'w') as a:
        a.write(f'-d\n{work}/java\n-cp\n{cp}:{work}/kt\n-proc:none\n-nowarn\n-encoding\nUTF-8\n'
                '-Xmaxerrs\n1000000\n--release\n17\n-implicit:none\n')
        a.write('\n'.join(javas) + '\n')
    r = subprocess.run(['javac', '-J-Xmx2g', '@' + os.path.join(work, 'jargs')], capture_output=True, text=True, cwd=root)
    out = r.stdout + r.stderr
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', out, re.M)}
    badrel = {os.path.relpath(b, src) for b in bad if b.startswith(src + '/')}
    print(f'round {rnd}: javac {"ok" if r.returncode == 0 else "failed"}, {len(badrel)} files dropped', flush=True)
    if r.returncode != 0 and (not badrel or len(badrel) < len(bad)):
        print(out[-4000:]); sys.exit(2)
    if not badrel:
        break
    note(out, badrel)
    excluded |= badrel
errlog.close()

now_in = start_out - excluded
now_out = excluded - start_out
print(f'{len(files) - len(excluded)} of {len(files)} sources compile')
if tries:
    tried = sorted(f for f in start_out if any(f.startswith(t) for t in tries))
    print(f'tried {len(tried)}: {len(now_in)} compile, {len(tried) - len(now_in)} still fail')
    for f in tried:
        if f in excluded: print('  fails:', f)
if now_out:
    print('now failing (were in the build):\n  ' + '\n  '.join(sorted(now_out)))
if write:
    keep = [l for l in oob_lines if not (l.strip() and not l.lstrip().startswith('#') and
            all(f in now_in for f in files if ant(l.strip()).match(f)) and any(ant(l.strip()).match(f) for f in files))]
    if now_out:
        keep += ['# new classes that wait for classes still missing'] + sorted(now_out)
    open(oob_path, 'w').write('\n'.join(keep) + '\n')
    print('out-of-build.txt written')

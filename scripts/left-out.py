#!/usr/bin/env python3
"""left-out.py [--fresh]: compile the app again and again, adding each source file that
kotlinc or javac rejects to left-out.txt (with its first error as the reason), until the
rest compiles. --fresh starts from an empty list, so files that compile now come back in.
Needs android-libs installed once (mvn -B -DskipTests install)."""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'left-out.txt')
SRC = os.path.join(ROOT, 'src/main/java')
SEL = os.path.join(ROOT, 'app/target/java-src') + '/'
HEAD = '# Source files of src/main/java not yet in the build: path <TAB> why\n'


def load():
    out = {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding='utf-8'):
            if line.strip() and not line.startswith('#'):
                p, _, why = line.rstrip('\n').partition('\t')
                out[p] = why
    return out


def save(entries):
    with open(LIST, 'w', encoding='utf-8') as f:
        f.write(HEAD)
        for p in sorted(entries):
            f.write(f'{p}\t{entries[p]}\n')


def file_of_class(fqn):
    parts = fqn.split('.')
    for i in range(len(parts) - 1, 0, -1):
        pkg, name = parts[:i], parts[i]
        d = os.path.join(SRC, *pkg)
        for ext in ('.kt', '.java'):
            if os.path.exists(os.path.join(d, name + ext)):
                return '/'.join(pkg) + '/' + name + ext
        if os.path.isdir(d):
            for fn in sorted(os.listdir(d)):
                if fn.endswith(('.kt', '.java')):
                    t = open(os.path.join(d, fn), encoding='utf-8', errors='replace').read()
                    if re.search(r'\b(class|interface|object)\s+' + re.escape(name) + r'\b', t):
                        return '/'.join(pkg) + '/' + fn
    return None


def failures(log):
    found = {}
    lines = log.splitlines()
    for i, l in enumerate(lines):
        m = re.match(r'\[ERROR\] ' + re.escape(SEL) + r'(\S+?\.(?:kt|java)):? ?(?:\[[\d,]+\]|\(\d+, \d+\))? ?(.*)', l)
        if m:
            path, msg = m.group(1), m.group(2).strip()
            if i + 1 < len(lines) and 'symbol:' in lines[i + 1]:
                msg += ' (' + lines[i + 1].split('symbol:')[1].strip() + ')'
            found.setdefault(path, msg)
            continue
        m = re.match(r'(?:\[ERROR\])?\s+class (\S+), unresolved supertypes: (.*)', l)
        if m:
            p = file_of_class(m.group(1))
            if p:
                found.setdefault(p, 'unresolved supertypes: ' + m.group(2))
    return found


def main():
    entries = {} if '--fresh' in sys.argv else load()
    for round_ in range(1, 60):
        save(entries)
        r = subprocess.run(['mvn', '-B', '-o', '-pl', 'app', 'compile'], cwd=ROOT,
                           capture_output=True, text=True)
        if r.returncode == 0:
            print(f'round {round_}: compiles; {len(entries)} files left out')
            return 0
        new = {p: m for p, m in failures(r.stdout).items() if p not in entries}
        if not new:
            sys.stdout.write(r.stdout[-5000:])
            print('left-out: fails without a file to leave out')
            return 1
        print(f'round {round_}: {len(new)} more files left out')
        entries.update(new)
    return 1


if __name__ == '__main__':
    sys.exit(main())

#!/usr/bin/env python3
"""Rewrites the compiler excludes in pom.xml: every first-commit Java file not named in
build/compiled.txt (one path below src/main/java a line) stays out of the compile."""
import re, subprocess
root = subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True).stdout.strip()
first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True, cwd=root).stdout.split()[-1]
files = subprocess.run(["git", "ls-tree", "-r", "--name-only", first, "src/main/java"], capture_output=True, text=True, cwd=root).stdout.split()
# A first-commit file renamed since is named by its current path (renames in commit order).
renames = subprocess.run(["git", "log", "--reverse", "--format=", "--name-status", "-M", "--diff-filter=R", f"{first}..HEAD", "--", "src/main/java"], capture_output=True, text=True, cwd=root).stdout.split()
for old, new in zip(renames[1::3], renames[2::3]):
    files = [new if f == old else f for f in files]
compiled = {l.strip() for l in open(f"{root}/build/compiled.txt") if l.strip() and not l.startswith("#")}
left = sorted(f[len("src/main/java/"):] for f in files if f.endswith(".java") and f[len("src/main/java/"):] not in compiled)
block = "".join(f"                        <exclude>{f}</exclude>\n" for f in left)
pom = open(f"{root}/pom.xml").read()
pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + block.rstrip("\n") + m.group(2), pom, flags=re.S)
open(f"{root}/pom.xml", "w").write(pom)
print(f"{len(left)} files left out, {len(compiled)} named as compiled")

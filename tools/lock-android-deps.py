#!/usr/bin/env python3
"""Flatten the Android (AAR) dependency graph into Maven lock lists.

Maven cannot resolve androidx/KMP graphs by itself:
  * AAR poms list other AARs without <type>aar</type>, so Maven looks for .jar files that do not exist;
  * KMP "root" artifacts (e.g. androidx.compose.ui:ui) only redirect to ui-android, and their .jar
    holds Kotlin metadata klibs that must not be on a JVM class path;
  * Maven's nearest-wins picks old versions (collection 1.2.0 next to collection-jvm 1.4.x ...).
This tool resolves the roots listed in android-deps.txt the way Gradle does (highest requested
version wins, pom <dependencyManagement> entries act as constraints, KMP roots replaced by their
-android/-jvm artifact) and writes every selected artifact, with its real type and a *:* exclusion,
into the GENERATED block of android-deps/pom.xml (main) and android-test-deps/pom.xml (test-only).

Run it only when android-deps.txt changes:  python3 tools/lock-android-deps.py
It uses `mvn` (Maven Central only) to download poms into ~/.m2; the build itself never runs it.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

# ---------------------------------------------------------------- versions (Maven ComparableVersion-ish)
QUAL = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
        "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}

def vkey(v):
    out = []
    for tok in re.findall(r"\d+|[a-zA-Z]+", v.lower()):
        if tok.isdigit():
            out.append((2, int(tok), ""))
        else:
            out.append((1, QUAL.get(tok, 0), tok))
    while out and out[-1][0] == 2 and out[-1][1] == 0:
        out.pop()
    out.append((0, 0, ""))  # release sorts above a qualifier, below a longer number
    return out

def plain_version(v):
    """'[1.7.6]' -> '1.7.6'; '[1.0,2.0)' -> '1.0' (lower bound, good enough for these graphs)."""
    v = v.strip()
    if v[:1] in "[(":
        v = v.strip("[]()").split(",")[0].strip()
    return v

# ---------------------------------------------------------------- poms
def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch_poms(gavs):
    """Download poms (and their parents) with one mvn call per batch."""
    gavs = sorted(set(gavs))
    if not gavs:
        return
    deps = "\n".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>tmp</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
        r = subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout[-3000:])
            raise SystemExit("pom download failed")

_cache = {}

def txt(el, tag, default=None):
    x = el.find(NS + tag) if el is not None else None
    return x.text.strip() if x is not None and x.text else default

def load_pom(g, a, v):
    """Effective-enough model: packaging, properties, dependencyManagement and dependencies."""
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch_poms([key])
    root = ET.parse(p).getroot()
    props, dm, deps = {}, {}, []
    parent = root.find(NS + "parent")
    if parent is not None:
        pm = load_pom(txt(parent, "groupId"), txt(parent, "artifactId"), txt(parent, "version"))
        props.update(pm["props"]); dm.update(pm["dm"])
    props.update({"project.groupId": g, "project.version": v, "pom.version": v, "version": v,
                  "project.artifactId": a})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()

    def interp(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    def read_deps(parent_el):
        out = []
        if parent_el is None:
            return out
        for d in parent_el.findall(NS + "dependency"):
            out.append({"g": interp(txt(d, "groupId")), "a": interp(txt(d, "artifactId")),
                        "v": interp(txt(d, "version", "") or ""), "type": txt(d, "type", "jar"),
                        "scope": txt(d, "scope", ""), "optional": txt(d, "optional", "false") == "true",
                        "classifier": txt(d, "classifier")})
        return out

    for d in read_deps(root.find(NS + "dependencyManagement/" + NS + "dependencies")):
        if d["scope"] == "import" and d["type"] == "pom":
            dm.update(load_pom(d["g"], d["a"], plain_version(d["v"]))["dm"])
        else:
            dm[(d["g"], d["a"])] = d
    for d in read_deps(root.find(NS + "dependencies")):
        if not d["v"] and (d["g"], d["a"]) in dm:
            d["v"] = dm[(d["g"], d["a"])]["v"]
        if not d["scope"]:
            d["scope"] = dm.get((d["g"], d["a"]), {}).get("scope") or "compile"
        deps.append(d)
    model = {"packaging": txt(root, "packaging", "jar"), "props": props, "dm": dm, "deps": deps}
    _cache[key] = model
    return model

# ---------------------------------------------------------------- Gradle-like resolution
def resolve(roots, forced):
    """roots: list of (g, a, v). Returns {(g,a): (version, model)} of selected, reachable modules."""
    requested = defaultdict(set)
    for g, a, v in roots:
        requested[(g, a)].add(v)
    while True:
        # prefetch every pom we are about to read, one mvn call per round
        sel = {ga: forced.get(ga) or max(vs, key=vkey) for ga, vs in requested.items()}
        seen, order, queue = set(), [], [(g, a) for g, a, _ in roots]
        missing = []
        while queue:
            ga = queue.pop(0)
            if ga in seen:
                continue
            seen.add(ga)
            order.append(ga)
            if not os.path.exists(pom_path(*ga, sel[ga])):
                missing.append((*ga, sel[ga]))
                continue
            for d in load_pom(*ga, sel[ga])["deps"]:
                if d["scope"] not in ("compile", "runtime") or d["optional"] or not d["v"]:
                    continue
                dga = (d["g"], d["a"])
                requested[dga].add(plain_version(d["v"]))
                sel.setdefault(dga, forced.get(dga) or plain_version(d["v"]))
                queue.append(dga)
        if missing:
            print(f"  fetching {len(missing)} poms ...", file=sys.stderr)
            fetch_poms(missing)
            continue
        # constraints: a selected pom's <dependencyManagement> raises versions of modules in the graph
        grew = False
        for ga in order:
            for cga, c in load_pom(*ga, sel[ga])["dm"].items():
                if cga in seen and c["v"] and c.get("scope") != "import":
                    cv = plain_version(c["v"])
                    if cv not in requested[cga]:
                        requested[cga].add(cv)
                        grew = True
        new_sel = {ga: forced.get(ga) or max(requested[ga], key=vkey) for ga in seen}
        if not grew and all(new_sel[ga] == sel[ga] for ga in seen):
            return {ga: (sel[ga], load_pom(*ga, sel[ga])) for ga in order}

def is_kmp_root(ga, model):
    g, a = ga
    return any(d["g"] == g and d["a"] in (a + "-android", a + "-jvm") and d["scope"] == "compile"
               for d in model["deps"])

def emit(selection, skip=()):
    lines = []
    for (g, a), (v, m) in sorted(selection.items()):
        if (g, a) in skip or is_kmp_root((g, a), m) or m["packaging"] == "pom":
            continue
        t = "aar" if m["packaging"] == "aar" else "jar"
        typ = "<type>aar</type>" if t == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                     f"<version>{v}</version>{typ}<exclusions><exclusion><groupId>*</groupId>"
                     f"<artifactId>*</artifactId></exclusion></exclusions></dependency>")
    return lines

def write_block(pom, lines):
    text = open(pom).read()
    new = re.sub(r"(<!-- BEGIN GENERATED[^\n]*\n).*?[ \t]*(<!-- END GENERATED)",
                 lambda m: m.group(1) + "".join(l + "\n" for l in lines) + "    " + m.group(2),
                 text, flags=re.S)
    open(pom, "w").write(new)

def main():
    roots = {"main": [], "test": []}
    forced = {}
    for line in open(os.path.join(ROOT, "android-deps.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        g, a, v = coord.split(":")
        if kind == "force":      # version override, not a root
            forced[(g, a)] = v
            continue
        roots[kind].append((g, a, v))
    main_sel = resolve(roots["main"], forced)
    all_sel = resolve(roots["main"] + roots["test"], forced)
    for ga, (v, _) in main_sel.items():
        if ga in all_sel and all_sel[ga][0] != v:
            print(f"WARNING: test roots raise {ga[0]}:{ga[1]} {v} -> {all_sel[ga][0]}; "
                  f"add 'force {ga[0]}:{ga[1]}:{all_sel[ga][0]}' or align the roots", file=sys.stderr)
    m = emit(main_sel)
    t = emit({ga: x for ga, x in all_sel.items() if ga not in main_sel})
    write_block(os.path.join(ROOT, "android-deps", "pom.xml"), m)
    write_block(os.path.join(ROOT, "android-test-deps", "pom.xml"), t)
    aars = sum("<type>aar" in l for l in m), sum("<type>aar" in l for l in t)
    print(f"main: {len(m)} artifacts ({aars[0]} aar); test-only: {len(t)} artifacts ({aars[1]} aar)")

if __name__ == "__main__":
    main()

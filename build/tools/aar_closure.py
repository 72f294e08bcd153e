#!/usr/bin/env python3
"""Developer helper (not run by the build): print the flat, pinned list of AARs and the jars they name,
for build/android-libs/pom.xml and the root dependencyManagement.

Maven cannot resolve AAR graphs (their POMs name AARs as jars and use strict ranges), so the build lists
every AAR explicitly.  This walks the POMs like Gradle does (highest requested version wins; --pin g:a=v
overrides) and fetches missing POMs with `mvn dependency:get` (one call per level).

usage: python3 build/tools/aar_closure.py g:a:v[:aar] ... [--pin g:a=v ...] [--skip g:a ...]
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def path(g, a, v, ext):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.{ext}")


def fetch(coords):
    todo = [c for c in coords if not os.path.exists(path(*c, "pom"))]
    if not todo:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in todo)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
                f"<groupId>x</groupId><artifactId>x</artifactId><version>1</version><packaging>pom</packaging>"
                f"<dependencies>{deps}</dependencies></project>")
    r = subprocess.run(["mvn", "-B", "-q", "dependency:resolve"], cwd=d, capture_output=True, text=True)
    if r.returncode:
        for c in todo:  # one by one, to see which fails
            subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={c[0]}:{c[1]}:{c[2]}:pom",
                            "-Dtransitive=false"], capture_output=True)


def ext_of(g, a, v):
    for e in ("aar", "jar"):
        if os.path.exists(path(g, a, v, e)):
            return e
    pom = ET.parse(path(g, a, v, "pom")).getroot()
    p = pom.findtext(NS + "packaging") or "jar"
    return "aar" if p == "aar" else "jar"


def props(pom):
    out = {}
    for p in pom.findall(NS + "properties/*"):
        out[p.tag.replace(NS, "")] = (p.text or "").strip()
    return out


def deps_of(g, a, v):
    pom = ET.parse(path(g, a, v, "pom")).getroot()
    pr = props(pom)
    pr["project.version"] = v
    pr["pom.version"] = v
    pg = pom.findtext(NS + "parent/" + NS + "groupId")
    pv = pom.findtext(NS + "parent/" + NS + "version")
    pr["project.groupId"] = pom.findtext(NS + "groupId") or pg or g
    managed = {}
    if pg:  # parent properties / dependencyManagement (aws and friends)
        pa = pom.findtext(NS + "parent/" + NS + "artifactId")
        fetch([(pg, pa, pv)])
        try:
            pp = ET.parse(path(pg, pa, pv, "pom")).getroot()
            pr = {**props(pp), **pr}
            pr.setdefault("project.parent.version", pv)
            for d in pp.findall(NS + "dependencyManagement/" + NS + "dependencies/" + NS + "dependency"):
                managed[(d.findtext(NS + "groupId"), d.findtext(NS + "artifactId"))] = d.findtext(NS + "version")
        except Exception:
            pass
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: pr.get(m.group(1), m.group(0)), s or "")
    out = []
    for d in pom.findall(NS + "dependencies/" + NS + "dependency"):
        scope = d.findtext(NS + "scope") or "compile"
        if scope not in ("compile", "runtime") or (d.findtext(NS + "optional") or "") == "true":
            continue
        dg, da = sub(d.findtext(NS + "groupId")), sub(d.findtext(NS + "artifactId"))
        dv = sub(d.findtext(NS + "version")) or managed.get((dg, da), "")
        dv = sub(dv).strip("[]()").split(",")[0]
        if dv:
            out.append((dg, da, dv))
    return out


def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r"[.\-]", v)]


def main(argv):
    pins, skip, roots = {}, set(), []
    it = iter(argv)
    for x in it:
        if x == "--pin":
            ga, v = next(it).split("=")
            pins[ga] = v
        elif x == "--skip":
            skip.add(next(it))
        else:
            roots.append(tuple(x.split(":")[:3]))
    best = {}
    frontier = roots
    while frontier:
        fetch([(g, a, pins.get(f"{g}:{a}", v)) for g, a, v in frontier])
        nxt = []
        for g, a, v in frontier:
            ga = f"{g}:{a}"
            if ga in skip:
                continue
            v = pins.get(ga, v)
            if ga in best and vkey(best[ga]) >= vkey(v):
                continue
            best[ga] = v
            if not os.path.exists(path(g, a, v, "pom")):
                print(f"<!-- NOT FOUND {ga}:{v} -->", file=sys.stderr)
                continue
            nxt += deps_of(g, a, v)
        frontier = nxt
    for ga, v in sorted(best.items()):
        g, a = ga.split(":")
        print(f"{ga}:{v}:{ext_of(g, a, v) if os.path.exists(path(g, a, v, 'pom')) else '?'}")


if __name__ == "__main__":
    main(sys.argv[1:])

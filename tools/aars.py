#!/usr/bin/env python3
"""Unpacks the AARs that the libs module copied to <target>/aars: the classes of classes.jar and libs/*.jar
into <target>/classes, everything else (res, R.txt, AndroidManifest.xml, assets) into <target>/aar/<name>/."""
import io, os, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes")
for aar in sorted(os.listdir(os.path.join(target, "aars"))):
    src = os.path.join(target, "aars", aar)
    out = os.path.join(target, "aar", aar[:-4])
    stamp = os.path.join(out, ".unpacked")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src):
        continue
    with zipfile.ZipFile(src) as z:
        for name in z.namelist():
            if name.endswith(".jar") and (name == "classes.jar" or name.startswith("libs/")):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    jar.extractall(classes, [n for n in jar.namelist()
                                             if n not in ("META-INF/MANIFEST.MF", "module-info.class")])
            elif not name.endswith("/"):
                z.extract(name, out)
    open(stamp, "w").close()

#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (v1, API-29 framework) and writes the R classes.

usage: res.py MAIN AARS TARGET
  MAIN   holds AndroidManifest.xml, res/ and maybe assets/ (the app's own)
  AARS   the AARs unpacked by the libs module (one folder each: res/, R.txt, AndroidManifest.xml, assets/)
  TARGET the app module's build folder
Each library's res is copied once into TARGET/lib-res/, rewritten for aapt v1 (see shared BUILD-NOTES).
Writes TARGET/resources.ap_, TARGET/generated-sources/r (R of the app and of each library package) and
TARGET/generated-test-resources/com/android/tools/test_config.properties (read by Robolectric).
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.landebex.rl"
ANDROID = "http://schemas.android.com/apk/res/android"
NAMESPACES = {"android": ANDROID, "app": "http://schemas.android.com/apk/res-auto",
              "tools": "http://schemas.android.com/tools", "aapt": "http://schemas.android.com/aapt",
              "xliff": "urn:oasis:names:tc:xliff:document:1.2"}
for prefix, uri in NAMESPACES.items():
    ET.register_namespace(prefix, uri)
ANDROID_REF = re.compile(r"^[@?]\*?android:(?:(\w+)/)?([\w.]+)$")
ANY_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction"
MACRO_REF = re.compile(r"@macro/(\w+)")

main, aars, target = (os.path.abspath(a) for a in sys.argv[1:4])
manifest, app_res = os.path.join(main, "AndroidManifest.xml"), os.path.join(main, "res")
lib_res_root = os.path.join(target, "lib-res")


def framework_public():
    """type/name of every public framework resource ('attr/lStar' is not one on API 29)."""
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True, check=True)
    return set(re.findall(r"spec resource 0x\w+ android:(\w+/[\w.]+): flags=0x4", dump.stdout))


def values_dirs(res):
    return [os.path.join(res, d) for d in os.listdir(res) if d.split("-")[0] == "values"]


def macros_of(res):
    found = {}
    for folder in values_dirs(res):
        for f in os.listdir(folder):
            for e in ET.parse(os.path.join(folder, f)).getroot().iter("macro"):
                found[e.get("name")] = e.text or ""
    return found


class Rewriter:
    def __init__(self, public, macros):
        self.public, self.macros = public, macros
        self.ids_used, self.ids_declared, self.new_attrs = set(), set(), set()

    def known(self, value):
        """False for a reference to a framework resource that the API-29 framework does not publish."""
        m = ANDROID_REF.match(value.strip())
        rtype = m and (m.group(1) or ("attr" if value.strip().startswith("?") else None))
        return not rtype or "%s/%s" % (rtype, m.group(2)) in self.public

    def known_attr(self, name):
        return not name.startswith("android:") or "attr/" + name[8:] in self.public

    def value(self, text):
        for _ in range(5):
            text = MACRO_REF.sub(lambda m: self.macros[m.group(1)], text)
        if text.strip().startswith("@id/"):
            self.ids_used.add(text.strip()[4:])
        return text

    def file(self, root):
        """A layout, drawable, color, menu, xml... file."""
        for e in root.iter():
            for key, val in list(e.attrib.items()):
                if not self.known_attr(key.replace("{%s}" % ANDROID, "android:")) or not self.known(val):
                    del e.attrib[key]
                else:
                    e.set(key, self.value(val))

    def values(self, root):
        for e in list(root):
            if e.tag == "macro":
                root.remove(e)
                continue
            if e.tag == "id":
                e.tag = "item"
                e.set("type", "id")
            if e.get("type") == "id":
                self.ids_declared.add(e.get("name"))
            if e.tag == "dimen" and (e.text or "").strip().endswith("%"):
                e.tag = "item"
                e.set("type", "dimen")
                e.set("format", "fraction")
            if e.tag == "declare-styleable":
                for a in e.findall("attr"):
                    if a.get("name").startswith("android:"):
                        a.attrib.pop("format", None)
                        if not self.known_attr(a.get("name")):
                            a.set("name", "android_" + a.get("name")[8:])  # keeps the index field's name
                            self.new_attrs.add(a.get("name"))
                continue
            if e.tag in ("string", "plurals", "attr"):
                continue
            parent = re.match(r"@?android:(?:style/)?(.+)", e.get("parent", ""))
            if parent and "style/" + parent.group(1) not in self.public:
                del e.attrib["parent"]
            for item in list(e) or [e]:  # a style's or array's items, or the value itself
                if not self.known_attr(item.get("name", "")) or not self.known(item.text or ""):
                    (root if item is e else e).remove(item)
                elif item.text:
                    item.text = self.value(item.text)

    def copy(self, src, dst):
        for folder in sorted(os.listdir(src)):
            m = re.search(r"-v(\d+)$", folder)
            if m and int(m.group(1)) > 29:
                continue
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            for f in os.listdir(os.path.join(src, folder)):
                s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
                if not f.endswith(".xml"):
                    shutil.copy(s, d)
                    continue
                tree = ET.parse(s)
                (self.values if folder.split("-")[0] == "values" else self.file)(tree.getroot())
                tree.write(d, encoding="utf-8", xml_declaration=True)
        missing = {i for i in self.ids_used - self.ids_declared if ":" not in i}
        os.makedirs(os.path.join(dst, "values"), exist_ok=True)
        with open(os.path.join(dst, "values", "zz_added.xml"), "w") as out:
            out.write("<resources>\n%s%s</resources>\n" % (
                "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(missing)),
                "".join('  <attr name="%s" format="%s"/>\n' % (a, ANY_FORMAT) for a in sorted(self.new_attrs))))


def library_res():
    """Rewritten res folders of the AARs (cached under TARGET/lib-res), material first."""
    libs = sorted((d for d in os.listdir(aars) if os.path.isdir(os.path.join(aars, d, "res"))),
                  key=lambda d: (not d.startswith("com.google.android.material"), d))
    todo = [d for d in libs if not os.path.exists(os.path.join(lib_res_root, d, ".done"))]
    if todo:
        public = framework_public()
        macros = {}
        for d in libs:
            macros.update(macros_of(os.path.join(aars, d, "res")))
        for d in todo:
            dst = os.path.join(lib_res_root, d)
            shutil.rmtree(dst, ignore_errors=True)
            Rewriter(public, macros).copy(os.path.join(aars, d, "res"), os.path.join(dst, "res"))
            open(os.path.join(dst, ".done"), "w").close()
    return [os.path.join(lib_res_root, d, "res") for d in libs]


def read_symbols(path):
    """R.txt lines -> {(type, name): (java type, value)}"""
    symbols = {}
    for line in open(path):
        jtype, rtype, name, value = line.strip().split(" ", 3)
        symbols[(rtype, name)] = (jtype, value)
    return symbols


def write_r(package, symbols, final):
    classes = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        classes.setdefault(rtype, []).append("    public static %s%s %s = %s;\n" % (
            "final " if final or jtype == "int[]" else "", jtype, name, value))
    path = os.path.join(target, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as out:
        out.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, fields in classes.items():
            out.write("  public static final class %s {\n%s  }\n" % (rtype, "".join(fields)))
        out.write("}\n")


def build():
    if not os.path.exists(manifest):
        sys.exit("res.py: no %s" % manifest)
    res_dirs = [app_res] if os.path.isdir(app_res) else []
    res_dirs += library_res()
    assets = os.path.join(target, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    for d in [main] + [os.path.join(aars, a) for a in sorted(os.listdir(aars))]:
        if os.path.isdir(os.path.join(d, "assets")):
            shutil.copytree(os.path.join(d, "assets"), assets, dirs_exist_ok=True)
    symbols_dir = os.path.join(target, "r-txt")
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-M", manifest, "--auto-add-overlay", "-I", FRAMEWORK,
           "-F", apk, "--output-text-symbols", symbols_dir, "-J", symbols_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.exit("aapt failed:\n" + result.stderr)

    shutil.rmtree(os.path.join(target, "generated-sources", "r"), ignore_errors=True)
    app = read_symbols(os.path.join(symbols_dir, "R.txt"))
    write_r(APP_PACKAGE, app, True)
    packages = {}
    for a in sorted(os.listdir(aars)):
        r_txt = os.path.join(aars, a, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt):
            package = ET.parse(os.path.join(aars, a, "AndroidManifest.xml")).getroot().get("package")
            own = read_symbols(r_txt)
            packages.setdefault(package, {}).update({k: app.get(k, v) for k, v in own.items()})
    for package, symbols in packages.items():
        if package != APP_PACKAGE:
            write_r(package, symbols, False)

    config = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                  % (apk, manifest, APP_PACKAGE))


build()

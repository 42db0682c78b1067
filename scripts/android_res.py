#!/usr/bin/env python3
"""Resource step of the Maven build (run by exec-maven-plugin in generate-sources).

Unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go to
target/classes (test AARs: target/test-classes), their res to target/aar-res/<name>.  Debian's aapt then
links the app's res with them against framework-res.apk, writing the app R (and the premium-helper R,
which the vendor code imports), R.txt and target/resources.ap_ (assets packed inside) that Robolectric
loads.  Each library package that reads its own R gets a small R.java with the ids of the app's R.txt.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["com.telriro.premiumhelper"]


def unzip_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            if not entry.is_dir() and not entry.filename.startswith("META-INF/"):
                jar.extract(entry, dest)


def unpack(aar, classes_dir, res_root):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(res_root, name)
    stamp = os.path.join(out, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        for entry in z.infolist():
            if entry.filename.startswith("res/") or entry.filename in ("R.txt", "AndroidManifest.xml"):
                z.extract(entry, out)
            elif entry.filename == "classes.jar" or (entry.filename.startswith("libs/") and entry.filename.endswith(".jar")):
                unzip_jar(z.open(entry), classes_dir)
    fix_res(os.path.join(out, "res"))
    open(stamp, "w").close()
    return out


def fix_res(res):
    """Rewrites the aapt2-only forms that aapt1 rejects."""
    if not os.path.isdir(res):
        return
    used_ids = set()
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if not f.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?\s*/>', r'<attr name="\2"/>', new)
            used_ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', new))
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    if used_ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_used_ids.xml"), "w") as out:
            out.write("<resources>\n")
            for i in sorted(used_ids):
                out.write('  <item type="id" name="%s"/>\n' % i)
            out.write("</resources>\n")


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(lib, app_symbols, gen):
    rtxt = os.path.join(lib, "R.txt")
    manifest = os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.exists(manifest) or os.path.getsize(rtxt) == 0:
        return
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    by_type = {}
    for (rtype, name), (jtype, value) in read_symbols(rtxt).items():
        jtype, value = app_symbols.get((rtype, name), (jtype, value))
        by_type.setdefault(rtype, []).append("    public static %s %s = %s;" % (jtype, name, value))
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as out:
        out.write("package %s;\n\npublic final class R {\n" % package)
        for rtype in sorted(by_type):
            out.write("  public static final class %s {\n%s\n  }\n" % (rtype, "\n".join(sorted(by_type[rtype]))))
        out.write("}\n")


def main():
    base, target = sys.argv[1], sys.argv[2]
    gen = os.path.join(target, "generated-sources", "r")
    res_root = os.path.join(target, "aar-res")
    libs = []
    for scope, classes in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aar", scope)
        if not os.path.isdir(folder):
            continue
        for aar in sorted(os.listdir(folder)):
            if aar.endswith(".aar") and not (scope == "test" and os.path.exists(os.path.join(target, "aar", "main", aar))):
                lib = unpack(os.path.join(folder, aar), os.path.join(target, classes), res_root)
                if scope == "main":
                    libs.append(lib)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "--output-text-symbols", target, "--extra-packages", ":".join(EXTRA_PACKAGES),
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "-F", os.path.join(target, "resources.ap_"), "-S", os.path.join(base, "src/main/res")]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    subprocess.run(cmd, check=True)
    app_symbols = read_symbols(os.path.join(target, "R.txt"))
    for lib in libs:
        write_library_r(lib, app_symbols, gen)


if __name__ == "__main__":
    main()

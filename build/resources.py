#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
(target/classes), rewrites their resources into what Debian's aapt (API 29) reads, and runs aapt:
it writes com.solvivel.R and each library's R (final ids) and target/app.ap_ for Robolectric."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TARGET = "target"
GEN = os.path.join(TARGET, "generated-sources", "r")


def rewrite(path, change):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = change(text)
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)


def fix_values(text):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', text)
    text = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" \1>\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
    return text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')


def fix_res(res):
    for folder in glob.glob(os.path.join(res, "*")):
        level = re.search(r"-v(\d+)$", folder)
        if level and int(level.group(1)) >= 30:
            shutil.rmtree(folder)
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        rewrite(path, lambda t: re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t))
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            rewrite(path, fix_values)
        else:
            rewrite(path, lambda t: re.sub(r'android:lStar="[^"]*"', "",
                                           re.sub(r'"@id/', '"@+id/', t)))


def unpack(aar):
    folder = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
    fresh = not os.path.isdir(folder)
    if fresh:
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
    for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, "classes"))
    res = os.path.join(folder, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    if fresh:
        fix_res(res)
    with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as f:
        return res, re.search(r'package="([^"]+)"', f.read()).group(1)


def main():
    libraries = [lib for lib in map(unpack, sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))) if lib]
    os.makedirs(GEN, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for res, _ in libraries:
        command += ["-S", res]
    packages = sorted({package for _, package in libraries})
    command += ["-J", GEN, "--extra-packages", ":".join(packages), "-F", os.path.join(TARGET, "app.ap_")]
    raise SystemExit(subprocess.run(command).returncode)


if __name__ == "__main__":
    main()

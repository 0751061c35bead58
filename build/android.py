#!/usr/bin/env python3
"""Build step for Maven (generate-sources): puts every AAR's classes on the class path and makes R.

Reads target/aars.txt (written by dependency:build-classpath), unzips each AAR once, copies its
classes.jar and libs/*.jar into target/classes, runs aapt v1 over the app's and the AARs' resources
(R.java for the manifest package and each module package, and the resource APK that Robolectric
loads), then writes each AAR's own R class from its R.txt with the final values.
"""
import os
import re
import subprocess
import sys
import zipfile

MODULE_PACKAGES = [
    'com.lib.base', 'com.lib.webview', 'com.nortatec.imagepicker', 'com.nortatec.lib.jadeplayer',
    'com.nortatec.lib.live', 'com.nortatec.module.anchor', 'com.nortatec.module.classify',
    'com.nortatec.module.home', 'com.nortatec.module.login', 'com.nortatec.module.main',
    'com.nortatec.module.message', 'com.nortatec.module.share', 'com.nortatec.module.update',
    'com.nortatec.module.mine', 'com.nortatec.module_member',
]

base = os.getcwd()
target = os.path.join(base, 'target')
framework = sys.argv[1]


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aar', name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(target, 'classes'), [n for n in z.namelist()
                                                                   if not n.startswith('META-INF/')])
    return out


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, final, gen):
    classes = {}
    for kind, name in names:
        if (kind, name) in final:
            classes.setdefault(kind, []).append((name,) + final[(kind, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(classes):
        lines.append('    public static final class %s {' % kind)
        for name, typ, value in classes[kind]:
            if typ == 'int[]':
                lines.append('        public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('        public static final int %s = %s;' % (name, value))
        lines.append('    }')
    lines.append('}')
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    aars = [p for p in open(os.path.join(target, 'aars.txt')).read().strip().split(os.pathsep) if p]
    res, assets, libraries = [], [], []
    for aar in aars:
        out = unpack(aar)
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            res.append(os.path.join(out, 'res'))
        if os.path.isdir(os.path.join(out, 'assets')):
            assets.append(os.path.join(out, 'assets'))
        rtxt = os.path.join(out, 'R.txt')
        package = package_of(os.path.join(out, 'AndroidManifest.xml'))
        if package and os.path.isfile(rtxt) and os.path.getsize(rtxt):
            libraries.append((package, rtxt))

    gen = os.path.join(target, 'generated-sources', 'r')
    symbols_dir = os.path.join(target, 'r')
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml', '-I', framework, '-S', 'src/main/res']
    if os.path.isdir('stubs/res'):
        cmd += ['-S', 'stubs/res']
    for r in res:
        cmd += ['-S', r]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for a in assets:
        cmd += ['-A', a]
    cmd += ['-J', gen, '--extra-packages', ':'.join(MODULE_PACKAGES), '--output-text-symbols', symbols_dir,
            '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)

    final = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    for package, rtxt in libraries:
        write_r(package, read_symbols(rtxt).keys(), final, gen)


if __name__ == '__main__':
    main()

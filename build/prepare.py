#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): AARs, the source tree, resources, R, JNI, test config.

1. Unpacks each AAR that Maven resolved (target/aars-*.txt) and copies its classes into
   target/classes (test-only AARs into target/test-classes).
2. Links src/main/java and stubs/java into target/src-main, leaving out build/excluded.txt
   (ALL_SOURCES=1 in the environment takes every file).
3. Runs Debian's aapt over src/main/res and the AARs' res (rewritten where aapt v1 can't read them):
   the app's R, the libraries' R classes (compiled with javac), target/resources.ap_.
4. Builds the JNI libraries in stubs/jni with gcc into target/jni.
5. Writes Robolectric's test_config.properties.
6. Makes the stand-in hosts' TLS certificate with keytool (target/tls/host.p12, key and
   certificate; target/tls/truststore.p12, the certificate alone, for the tests' trust store),
   naming every host in stubs/host/hosts plus *.service.example, *.vendor.example, *.stats.example.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.garrolin.router'


def read_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack_aar(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar', name)
    if not os.path.exists(os.path.join(out, '.done')):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_res(os.path.join(out, 'res'))
        open(os.path.join(out, '.done'), 'w').close()
    jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
    os.makedirs(classes_dir, exist_ok=True)
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                        continue
                    z.extract(n, classes_dir)
    return out


def fix_res(res):
    """Rewrites the constructs of newer AAR res that aapt v1 rejects."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        if not os.path.basename(os.path.dirname(path)).startswith('values'):
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def link_sources():
    out = os.path.join(T, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    listing = os.path.join(BASE, 'build', 'excluded.txt')
    if os.path.exists(listing) and not os.environ.get('ALL_SOURCES'):
        for line in open(listing):
            line = line.split('#')[0].strip()
            if line:
                excluded.add(line)
    for root in ('src/main/java', 'stubs/java'):
        top = os.path.join(BASE, root)
        for dirpath, _, files in os.walk(top):
            for f in files:
                src = os.path.join(dirpath, f)
                rel = os.path.relpath(src, top)
                if os.path.relpath(src, BASE) in excluded or not f.endswith(('.kt', '.java')):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def library_r(aar_dirs):
    """One R class per library package, with the app's values."""
    app = read_symbols(os.path.join(T, 'rtxt', 'R.txt'))
    out = os.path.join(T, 'libr')
    shutil.rmtree(out, ignore_errors=True)
    done = set()
    for d in aar_dirs:
        rtxt, manifest = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
        if not (os.path.exists(rtxt) and os.path.exists(manifest)):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if pkg == APP_PACKAGE or pkg in done or os.path.getsize(rtxt) == 0:
            continue
        done.add(pkg)
        types = {}
        for (rtype, name) in read_symbols(rtxt):
            if (rtype, name) in app:
                types.setdefault(rtype, []).append((name,) + app[(rtype, name)])
        lines = ['package %s;' % pkg, 'public final class R {']
        for rtype, entries in sorted(types.items()):
            lines.append('  public static final class %s {' % rtype)
            for name, jtype, value in entries:
                lines.append('    public static final %s %s = %s;' % (jtype, name, value.replace('{', 'new int[] {') if jtype == 'int[]' else value))
            lines.append('  }')
        lines.append('}')
        path = os.path.join(out, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(lines) + '\n')
    sources = glob.glob(os.path.join(out, '**', 'R.java'), recursive=True)
    if sources:
        subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes')] + sources, check=True)


def aapt(aar_dirs):
    gen = os.path.join(T, 'generated-sources', 'r')
    rtxt = os.path.join(T, 'rtxt')
    for d in (gen, rtxt):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '--custom-package', APP_PACKAGE]
    for res in [os.path.join(BASE, 'src/main/res')] + [os.path.join(d, 'res') for d in aar_dirs]:
        if os.path.isdir(res) and os.listdir(res):
            cmd += ['-S', res]
    assets = os.path.join(BASE, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', gen, '-F', os.path.join(T, 'resources.ap_'), '--output-text-symbols', rtxt]
    subprocess.run(cmd, check=True)


def jni():
    out = os.path.join(T, 'jni')
    os.makedirs(out, exist_ok=True)
    home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    for c in glob.glob(os.path.join(BASE, 'stubs', 'jni', '*.c')):
        name = os.path.basename(c)[:-2]
        subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', os.path.join(home, 'include'),
                        '-I', os.path.join(home, 'include', 'linux'), '-o',
                        os.path.join(out, 'lib%s.so' % name), c], check=True)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def tls():
    out = os.path.join(T, 'tls')
    key, trust, cer = (os.path.join(out, n) for n in ('host.p12', 'truststore.p12', 'host.cer'))
    hosts = os.path.join(BASE, 'stubs', 'host', 'hosts')
    if os.path.exists(trust) and os.path.exists(key) and os.path.getmtime(key) >= os.path.getmtime(hosts):
        return
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    names = ['*.service.example', '*.vendor.example', '*.stats.example']
    for line in open(hosts):
        for name in line.split('#')[0].split()[1:]:
            if name not in names:
                names.append(name)
    store = ['-storetype', 'PKCS12', '-storepass', 'standin']
    subprocess.run(['keytool', '-genkeypair', '-alias', 'standin', '-keyalg', 'RSA', '-keysize', '2048',
                    '-validity', '3650', '-dname', 'CN=stand-in hosts', '-ext',
                    'SAN=' + ','.join('dns:' + n for n in names), '-keystore', key, '-keypass', 'standin'] + store,
                   check=True, stdout=subprocess.DEVNULL)
    subprocess.run(['keytool', '-exportcert', '-alias', 'standin', '-keystore', key, '-file', cer] + store,
                   check=True, stdout=subprocess.DEVNULL)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'standin', '-file', cer,
                    '-keystore', trust] + store, check=True, stdout=subprocess.DEVNULL)


def main():
    main_aars = read_list('aars-main.txt')
    test_aars = [a for a in read_list('aars-test.txt') if a not in main_aars]
    dirs = [unpack_aar(a, os.path.join(T, 'classes')) for a in main_aars]
    for a in test_aars:
        unpack_aar(a, os.path.join(T, 'test-classes'))
    link_sources()
    aapt(dirs)
    library_r(dirs)
    jni()
    test_config()
    tls()


if __name__ == '__main__':
    main()

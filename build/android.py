#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: puts the AARs' classes on the class path, stages
their resources for Debian's aapt (v1), links the app's and the stubs' resources into the
resources .ap_ with R.java, and writes an R for every library package."""
import glob, os, re, shutil, subprocess, zipfile

T = 'target'
CLASSES, GEN, STAGE = T + '/classes', T + '/generated-sources/r', T + '/res-staged'
APP = 'de.callarex.filmklappe'
STUB_PACKAGES = ['com.maxkeppeler.sheets.duration']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

shutil.rmtree(STAGE, ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(CLASSES, exist_ok=True)

def stage_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    return text

def drop_lstar(text, dropped):
    for m in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
        if 'name="android:lStar"' in m.group(2):
            dropped.add(m.group(1))
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return re.sub(r'\s*android:lStar="[^"]*"', '', text)

packages, res_dirs, dropped, macros = [], [], set(), {}
for aar in sorted(glob.glob(T + '/aars/*.aar')):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        packages.append(re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode())
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for f in jar.namelist():
                        if f != 'META-INF/MANIFEST.MF' and not f.endswith('/'):
                            jar.extract(f, CLASSES)
            elif entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                level = re.search(r'-v(\d+)', folder)
                if level and int(level.group(1)) >= 30:
                    continue
                target = os.path.join(STAGE, name, entry[4:])
                os.makedirs(os.path.dirname(target), exist_ok=True)
                data = z.read(entry)
                if entry.endswith('.xml'):
                    text = drop_lstar(data.decode('utf-8'), dropped)
                    if folder.startswith('values'):
                        text = stage_values(text)
                        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                            macros[m.group(1)] = m.group(2).strip()
                        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    else:
                        text = text.replace('="@id/', '="@+id/')
                    data = text.encode('utf-8')
                with open(target, 'wb') as f:
                    f.write(data)
    if os.path.isdir(os.path.join(STAGE, name)):
        res_dirs.append(os.path.join(STAGE, name))

# Material's macros: every @macro/name reference gets the macro's value.
for path in glob.glob(STAGE + '/**/*.xml', recursive=True):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    if '@macro/' in text:
        for _ in range(3):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)

os.makedirs(GEN, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', '-S', 'stubs/res']
for d in res_dirs:
    command += ['-S', d]
command += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-J', GEN, '--custom-package', APP,
            '-F', T + '/resources.ap_']
subprocess.run(command, check=True)

r_path = os.path.join(GEN, *APP.split('.'), 'R.java')
with open(r_path) as f:
    r = f.read().replace('public static final class', 'public static class')
for styleable in sorted(dropped):
    r = re.sub(r'(public static final int %s_lStar\s*=\s*(\d+);)' % styleable,
               r'\1\n        public static final int %s_android_lStar = \2;' % styleable, r)
with open(r_path, 'w') as f:
    f.write(r)
kinds = re.findall(r'public static class (\w+) \{', r)
for package in sorted(set(packages + STUB_PACKAGES) - {APP}):
    folder = os.path.join(GEN, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind in kinds:
            f.write('    public static class %s extends %s.R.%s {}\n' % (kind, APP, kind))
        f.write('}\n')

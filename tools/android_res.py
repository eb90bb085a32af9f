#!/usr/bin/env python3
"""Build step (pom.xml, generate-sources): the Android part that Maven can't do.

- unpacks each AAR of target/aar: its classes.jar and libs/*.jar into target/classes, its res/ for aapt
  (three aapt2-only spellings rewritten for aapt v1);
- pins every resource that src/main/res defines to the id that R.java gives its name
  (a generated values/public.xml; attr ids inside R.styleable arrays too);
- runs Debian's aapt: one .ap_ (manifest, resources, assets) for Robolectric, and the R classes of the
  libraries and of com.ixrotec.dcsapi (R.java in src/main/java stays the app's R).

Usage: android_res.py <basedir> <target dir> <framework-res.apk> <output .ap_>
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, target, framework, apk = sys.argv[1:5]
APP_R = os.path.join(base, 'src/main/java/com/welvara/autolink/R.java')
RES = os.path.join(base, 'src/main/res')
ASSETS = os.path.join(base, 'src/main/assets')
MANIFEST = os.path.join(base, 'src/main/AndroidManifest.xml')
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
FILE_TYPES = {'drawable', 'layout', 'anim', 'animator', 'color', 'xml', 'raw', 'menu', 'mipmap', 'font',
              'interpolator', 'transition'}


def unpack_aars():
    """{aar name: (res dir or None, package)}; classes go to target/classes."""
    out = {}
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(target, 'aar-x', name)
        mark = os.path.join(dest, '.done')
        if not os.path.exists(mark) or os.path.getmtime(mark) < os.path.getmtime(aar) \
                or not os.path.exists(os.path.join(classes, '.aar-' + name)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
            rewrite_res(os.path.join(dest, 'res'))
            open(os.path.join(classes, '.aar-' + name), 'w').close()
            open(mark, 'w').close()
        res = os.path.join(dest, 'res')
        package = ET.parse(os.path.join(dest, 'AndroidManifest.xml')).getroot().get('package')
        out[name] = (res if os.path.isdir(res) and os.listdir(res) else None, package)
    return out


def rewrite_res(res):
    """aapt2-only syntax in library resources, as aapt v1 reads it."""
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        values = os.path.basename(os.path.dirname(path)).startswith('values')
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr (?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?', r'<attr \1', new)
        if not values:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def read_r():
    """{(type, field name): id} from the app's R.java, with the attr ids that R.styleable arrays hold."""
    ids, arrays, indexes = {}, {}, {}
    cls = None
    text = open(APP_R, encoding='utf-8').read()
    for m in re.finditer(r'class (\w+)\s*\{|int(\[\])?\s+(\w+)\s*=\s*(\{[^}]*\}|[^;]+);', text):
        if m.group(1):
            cls = m.group(1)
        elif m.group(2):
            arrays[m.group(3)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(4))]
        elif cls == 'styleable':
            indexes[m.group(3)] = int(m.group(4).strip(), 0)
        else:
            ids[(cls, m.group(3))] = int(m.group(4).strip(), 0)
    for field, index in indexes.items():
        owner = max((a for a in arrays if field.startswith(a + '_')), key=len, default=None)
        attr = field[len(owner) + 1:] if owner else None
        if attr and not attr.startswith('android_') and index < len(arrays[owner]):
            ids.setdefault(('attr', attr), arrays[owner][index])
    return ids


def defined(res):
    """{(type, resource name)} that a res folder defines."""
    out = set()
    if not os.path.isdir(res):
        return out
    for d in sorted(os.listdir(res)):
        kind = d.split('-')[0]
        for path in glob.glob(os.path.join(res, d, '*')):
            name = os.path.basename(path).split('.')[0]
            if kind == 'values' and path.endswith('.xml'):
                for el in ET.parse(path).getroot():
                    n = el.get('name')
                    if not n or el.tag == 'public':
                        continue
                    if el.tag == 'declare-styleable':
                        out.update(('attr', a.get('name')) for a in el.findall('attr')
                                   if not a.get('name').startswith('android:'))
                        continue
                    t = {'string-array': 'array', 'integer-array': 'array', 'item': el.get('type')}.get(el.tag, el.tag)
                    out.add((t, n))
            elif kind in FILE_TYPES:
                out.add((kind, name))
                if path.endswith('.xml') and kind != 'values':
                    text = open(path, encoding='utf-8').read()
                    out.update(('id', i) for i in re.findall(r'"@\+id/([\w.]+)"', text))
    return out


def write_pins(app_res, ids, names):
    """Copy of src/main/res with values/public.xml: each name that res defines keeps R.java's id."""
    shutil.rmtree(app_res, ignore_errors=True)
    if os.path.isdir(RES):
        shutil.copytree(RES, app_res)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    own = defined(RES)
    lines, taken = [], {}
    for (t, n) in sorted(names):
        rid = ids.get((t, n.replace('.', '_')))
        if rid is None or (t, n) not in own and not (t == 'attr'):
            continue
        if rid in taken:
            sys.exit('android_res: %s/%s and %s share id 0x%08x' % (t, n, taken[rid], rid))
        taken[rid] = '%s/%s' % (t, n)
        if t == 'id':
            lines.append('    <item type="id" name="%s"/>' % n)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, rid))
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def main():
    aars = unpack_aars()
    ids = read_r()
    names = set(defined(RES))
    for res, _ in aars.values():
        if res:
            names |= {n for n in defined(res) if n[0] == 'attr'}
    app_res = os.path.join(target, 'res-app')
    write_pins(app_res, ids, names)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for _, p in aars.values()} | {'com.ixrotec.dcsapi'})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', framework,
           '-S', app_res] + [a for res, _ in aars.values() if res for a in ('-S', res)] + \
          ['-J', gen, '--extra-packages', ':'.join(packages), '-F', apk]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(gen, 'com', 'welvara', 'autolink', 'R.java'))


if __name__ == '__main__':
    main()

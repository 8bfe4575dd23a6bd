// Android build steps that Maven lacks, run by gmavenplus at generate-sources:
// AARs onto the class paths, res compiled by Debian's aapt, library R classes and BuildConfig.
import groovy.xml.XmlSlurper
import java.util.jar.JarOutputStream
import java.util.jar.Manifest
import java.util.zip.ZipFile

def base = project.basedir
def out = new File(project.build.directory)
def aarDir = new File(out, 'aars')
def resDir = new File(out, 'res')
def genDir = new File(out, 'generated-sources/android')
[aarDir, resDir, genDir].each { it.deleteDir(); it.mkdirs() }

def unzip = { File zip, File into ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def f = new File(into, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// 1. Every AAR, test scope too: unpack it and put its classes.jar on the class paths.
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    unzip(a.file, dir)
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) new JarOutputStream(new FileOutputStream(jar), new Manifest()).close()
    a.artifactHandler.addedToClasspath = true
    a.file = jar
    if (a.scope != 'test') aars << dir
}

// 2. Stage res for aapt v1: the app's res (navigation becomes xml) and each AAR's res, edited.
def appRes = new File(resDir, 'app')
new File(base, 'src/main/res').eachFileRecurse { f ->
    if (f.directory) return
    def rel = base.toPath().resolve('src/main/res').relativize(f.toPath()).toString()
    def target = new File(appRes, rel.replaceFirst(/^navigation/, 'xml'))
    target.parentFile.mkdirs()
    if (f.name.endsWith('.xml')) target.text = f.text.replace('@navigation/', '@xml/')
    else target.bytes = f.bytes
}
def libRes = []
aars.each { dir ->
    def res = new File(dir, 'res')
    if (!res.exists()) return
    res.eachDir { d -> if ((d.name =~ /-v(\d+)/).find() && (d.name =~ /-v(\d+)/)[0][1].toInteger() >= 30) d.deleteDir() }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def dirName = f.parentFile.name
        if (dirName.startsWith('values')) {
            f.text = f.text
                .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<id name="([^"]+)"\s*><\/id>/, '<item type="id" name="$1"/>')
                .replaceAll(/<attr format="[^"]*" (name="android:)/, '<attr $1')
                .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                .replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        } else if (dirName.startsWith('layout')) {
            f.text = f.text.replace('"@id/', '"@+id/')
        }
    }
    libRes << res
}

def key = { t, n -> "$t/$n".toString() }

// 3. Pin each resource that the app's res defines to its id in the committed R.java.
def committed = [:]   // "type/name" -> id
def type = null
new File(base, 'src/main/java/com/zensanix/app/R.java').eachLine { line ->
    def c = line =~ /class (\w+) \{/
    if (c.find()) type = c.group(1)
    def m = line =~ /int (\w+)\s*=\s*(0x[0-9a-fA-F]+);/
    if (m.find()) committed[key(type == 'navigation' ? 'xml' : type, m.group(1))] = m.group(2)
}
def defined = [:]     // "type/name_with_underscores" -> name as written
def ids = [] as Set
def valueTypes = ['string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable']
appRes.eachFileRecurse { f ->
    if (f.directory) return
    def dirType = f.parentFile.name.split('-')[0]
    if (dirType == 'values') {
        new XmlSlurper().parse(f).children().each { e ->
            def t = e.name() == 'item' ? e.@type.text() : (valueTypes[e.name()] ?: e.name())
            defined[key(t, e.@name.text().replace('.', '_'))] = e.@name.text()
            if (t == 'id') ids << e.@name.text()
        }
    } else {
        def name = f.name.replaceFirst(/\..*$/, '')
        defined[key(dirType, name)] = name
        if (f.name.endsWith('.xml')) (f.text =~ /@\+id\/(\w+)/).each { ids << it[1] }
    }
}
ids.each { defined[key('id', it)] = it }
def pins = defined.findAll { committed.containsKey(it.key) }
new File(appRes, 'values/zz_pinned.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
    ids.findAll { committed.containsKey(key('id', it)) }.collect { "  <item type=\"id\" name=\"$it\"/>\n" }.join() +
    pins.collect { k, name -> "  <public type=\"${k.split('/')[0]}\" name=\"$name\" id=\"${committed[k]}\"/>\n" }.join() +
    '</resources>\n'

// 4. One aapt run: resources.ap_ for Robolectric, R.txt for the R classes.
def aaptGen = new File(out, 'aapt-gen')
aaptGen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.frameworkRes'],
           '-S', appRes.path] + libRes.collectMany { ['-S', it.path] } +
          ['-F', new File(out, 'resources.ap_').path, '-J', aaptGen.path, '--output-text-symbols', out.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

def symbols = [:]     // "type/name" -> value text
new File(out, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.find()) symbols[key(m.group(2), m.group(3))] = m.group(4)
}
// aapt's own app R is only checked against the committed one.
pins.each { k, name ->
    if (Long.decode(symbols[k]) != Long.decode(committed[k])) throw new IllegalStateException("$k is ${symbols[k]}, R.java says ${committed[k]}")
}

// 5. Library R classes: each AAR's R.txt names with the final values (0 for what isn't here).
aars.each { dir ->
    def rtxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || !manifest.exists()) return
    def pkg = new XmlSlurper().parse(manifest).@package.text()
    def byType = [:].withDefault { [] }
    rtxt.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (!m.find()) return
        def (kind, t, name, value) = [m.group(1), m.group(2), m.group(3), m.group(4)]
        def fin = symbols[key(t, name)]
        if (fin == null) fin = kind == 'int' ? '0' : value.replaceAll(/0x[0-9a-fA-F]+/, '0')
        byType[t] << "    public static ${kind} ${name} = ${fin};"
    }
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n" + byType.collect { t, lines ->
        "  public static final class $t {\n${lines.join('\n')}\n  }\n"
    }.join() + "}\n"
}

// 6. BuildConfig, as Android's build types write it.
def bc = new File(genDir, 'com/zensanix/app/BuildConfig.java')
bc.parentFile.mkdirs()
bc.text = """package com.zensanix.app;

public final class BuildConfig {
  public static final boolean DEBUG = ${project.properties['build.debug']};
  public static final String API_BASE_URL = "${project.properties['build.apiBaseUrl']}";
}
"""
project.addCompileSourceRoot(genDir.path)
project.addTestCompileSourceRoot(new File(base, 'stubs').path)

/*
 * Runs at compile time on fields marked with MQBindElement and writes, for each class holding such
 * fields, a source file with a binder class. Fields are grouped by a key built from the enclosing
 * class and its package. A second pass splits that key to name the binder. It emits a bind method
 * that sets each field from binderSource.findView with the annotation value, and an unBind method
 * that sets each field to null. Along the way it writes a GeneratedClass source whose getMessage
 * returns a text log of what the round found.
 */
package m.query.processor;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

import m.query.annotation.MQBindElement;
import m.query.model.MQBinderInfo;

/**
 * Claims only MQBindElement and declares Java 7 source support.
 */
@SupportedAnnotationTypes("m.query.annotation.MQBindElement")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class MQBinderProcessor extends AbstractProcessor {

    /**
     * Element utilities kept from init; getPackageName needs them to find a type's package.
     */
    private Elements mElementUtils;
    private Messager mMessager;
    private Filer mFiler;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        mElementUtils = processingEnv.getElementUtils();
        mMessager = processingEnv.getMessager();
        mFiler = processingEnv.getFiler();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        // The log is itself Java source: the class header is written now, and the open string
        // literal is closed after the loop.
        StringBuilder log = new StringBuilder();
        log.append("package m.query.generated;\n\n");
        log.append("public class GeneratedClass {\n\n");
        log.append("\tpublic String getMessage() {\n");
        log.append("\t\treturn \"");

        Map<String, List<MQBinderInfo>> map = new HashMap<>();

        for (Element element : roundEnv.getElementsAnnotatedWith(MQBindElement.class)) {
            String className = null;
            MQBindElement binderElement = element.getAnnotation(MQBindElement.class);
            log.append("the annotation value is " + binderElement.value() + " ");
            // Annotated classes are only logged; only fields are collected into the map and get
            // binder code.
            if (element.getKind() == ElementKind.CLASS) {
                TypeElement typeElement = (TypeElement) element;
                log.append("find a class is ");
                log.append(typeElement.getQualifiedName());
                // The escaped backslash-n writes the two characters backslash and n, so the
                // generated string literal holds a line break without breaking the source line.
                log.append("\\n");
            } else if (element.getKind() == ElementKind.FIELD) {
                VariableElement variableElement = (VariableElement) element;
                TypeElement classElement = (TypeElement) variableElement.getEnclosingElement();
                // The key joins the qualified name of the enclosing class and its package with
                // "#", which no Java name holds, and is split again further on. For example, class
                // a.b.Outer.Inner in package a.b gives the key "a.b.Outer.Inner#a.b".
                className = classElement.getQualifiedName().toString() + "#" + getPackageName(classElement);
                log.append("find a field is ");
                log.append(element.getSimpleName());
                log.append(",the field class is ");
                log.append(className);
                log.append("\\n");

                //加入到Map
                MQBinderInfo binderInfo = new MQBinderInfo();
                binderInfo.setAnnotation(binderElement);
                binderInfo.setFieldName(element.getSimpleName().toString());

                // Fields of one class are grouped under one key, in the order the round returns
                // them.
                if (map.containsKey(className)) {
                    map.get(className).add(binderInfo);
                } else {
                    List<MQBinderInfo> binderInfoList = new ArrayList<>();
                    binderInfoList.add(binderInfo);
                    map.put(className, binderInfoList);
                }
            }
        }

        log.append("find class length is " + map.size())
                .append("\\n")
                .append("\";\n")
                .append("\t}\n")
                .append("}\n");
        try {
            //写入log
            Writer logWrite = processingEnv.getFiler().createSourceFile("m.query.generated.GeneratedClass").openWriter();
            logWrite.write(log.toString());
            logWrite.flush();
            logWrite.close();
        } catch (IOException e) {
        }

        //开始处理
        Set<String> classNames = map.keySet();
        for (String key : classNames) {

            List<MQBinderInfo> binderInfoList = map.get(key);
            // Splitting on # recovers the qualified class name and its package.
            String[] keys = key.split("#");
            String fieldClassName = keys[0];
            String packageName = keys[1];

            String[] fieldNames = fieldClassName.split("\\.");

            // The default name is the last segment plus $MQBinder. When the package prefix is
            // present, it is removed and the remaining dots become $, so a.b.Outer.Inner in a.b
            // gives Outer$Inner$MQBinder.
            String binderClassName = fieldNames[fieldNames.length - 1] + "$MQBinder";
            if (fieldClassName.contains(packageName + ".")) {
                binderClassName = fieldClassName.replace(packageName + ".", "").replace(".", "$") + "$MQBinder";
            }

            //创建主体
            StringBuilder mainContent = new StringBuilder();
            mainContent.append("package " + packageName + ";\n\n");
            mainContent.append("import m.query.main.MQManager;\n\n");
            mainContent.append("import m.query.main.MQConfig;\n\n");
            mainContent.append("import m.query.manager.MQBinderManager;\n\n");
            // T is bounded by the target class, so the target.field assignments compile against
            // that class's fields. Those fields must be accessible from a class in the same
            // package.
            mainContent.append("public class " + binderClassName + "<T extends " + fieldClassName + "> implements MQBinderManager.MQBinder<T> {\n\n");
            mainContent.append("\t@Override\n");
            mainContent.append("\tpublic void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {\n");

            //创建Bind部分
            for (MQBinderInfo binderInfo : binderInfoList) {
                // The annotation value is concatenated as text, so it lands in the source as its
                // string form; each field gets one findView call.
                String bindCode = "\t\ttarget." + binderInfo.getFieldName() + " = binderSource.findView($, source, " + binderInfo.getAnnotation().value() + ");\n";
                mainContent.append(bindCode);
            }

            mainContent.append("\t}\n\n");
            mainContent.append("\t@Override\n");
            mainContent.append("\tpublic void unBind(T target) {\n");

            //创建UnBind部分
            for (MQBinderInfo binderInfo : binderInfoList) {
                // unBind clears the same fields in the same order that bind set them.
                String unBindCode = "\t\ttarget." + binderInfo.getFieldName() + " = null;\n";
                mainContent.append(unBindCode);
            }

            //拼接其他部分
            mainContent.append("\t}\n\n");
            mainContent.append("}");

            try {
                // The binder goes into the target's package, so its qualified name is packageName
                // plus binderClassName.
                Writer dataWrite = processingEnv.getFiler().createSourceFile(packageName + "." + binderClassName).openWriter();
                dataWrite.write(mainContent.toString());
                dataWrite.flush();
                dataWrite.close();
            } catch (IOException e) {
            }
        }

        // Returning true claims MQBindElement, so later processors are not asked to handle it.
        return true;

    }


    public String getPackageName(TypeElement type) {
        // Qualified name of the type's package, for example a.b for a.b.Outer.Inner.
        return mElementUtils.getPackageOf(type).getQualifiedName().toString();
    }

    private static String getClassName(TypeElement type, String packageName) {
        // Skips the package and its dot, then turns the nested-class dots into $: a.b.Outer.Inner
        // with package a.b gives Outer$Inner.
        int packageLen = packageName.length() + 1;
        return type.getQualifiedName().toString().substring(packageLen).replace('.', '$');
    }
}

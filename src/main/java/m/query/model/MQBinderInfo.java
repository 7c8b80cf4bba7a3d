/*
 * Pairs one field's name with its MQBindElement annotation, whose value is the id of the view
 * bound to that field; both go through plain accessors.
 */
package m.query.model;

import m.query.annotation.MQBindElement;

/**
 * One annotated field that a generated binder fills.
 */
public class MQBinderInfo {
    MQBindElement annotation;
    String fieldName;

    public MQBindElement getAnnotation() {
        return annotation;
    }

    public void setAnnotation(MQBindElement annotation) {
        this.annotation = annotation;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}

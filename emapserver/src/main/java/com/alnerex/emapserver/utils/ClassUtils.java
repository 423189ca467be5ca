/*
 * Reflection helpers that find fields, including private and inherited ones, by walking from a
 * class up through its superclasses. getField and getAllDeclaredFields do the walk. getFieldValue
 * and fieldsToMap make the fields they find accessible and read them from an object.
 */
package com.alnerex.emapserver.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class相关工具方法
 */
public final class ClassUtils {
    /**
     * 根据属性名称私有获取属性值,暴力获取属性值
     */
    public final static Object getFieldValue(Object owner,String fieldName) throws NoSuchFieldException,IllegalAccessException{
        Field field = getField(owner.getClass(),fieldName);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** 
     * 根据属性名称获取Field对象
     */
    public final static Field getField(Class clazz,String fieldName) throws NoSuchFieldException {
        try {
            // getDeclaredField sees only this class, so a miss recurses into the superclass; once
            // no superclass is left, the original exception is rethrown.
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException ex){
            Class superClazz = clazz.getSuperclass();
            if(superClazz != null){
                return getField(superClazz,fieldName);
            } else {
                throw ex;
            }
        }

    }

    /**
     * 将某个对象的所有属性值以map对象方式返回
     */
    public final static Map<String,Object> fieldsToMap(Object entity) throws NoSuchFieldException,
                                                                                       IllegalAccessException{
        // Insertion order puts the subclass's fields first; if a superclass declares a field with
        // the same name, put replaces the value under the key already placed, so the superclass
        // value wins.
        Map<String,Object> map = new LinkedHashMap<String, Object>();
        List<Field> fields = getAllDeclaredFields(entity.getClass());

        String fName;
        for(Field field : fields){
            fName = field.getName();
            field.setAccessible(true);
            map.put(fName, field.get(entity));
        }

        return map;
    }

    /**
     * 获取某个class以及其父类的public以及非public属性
     */
    public final static List<Field> getAllDeclaredFields(Class clazz){
        // Copied into an ArrayList because the Arrays.asList view cannot grow; static and
        // synthetic fields are included, since getDeclaredFields returns them.
        List<Field> fields = new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields()));
        if(clazz.getSuperclass() != null){
            List<Field> pField = getAllDeclaredFields(clazz.getSuperclass());
            if(pField.size() > 0){
                fields.addAll(pField);
            }
        }

        return fields;
    }

}

/*
 * ActiveAndroid database row holding a named float parameter; compareTo uses Float.compare on
 * value, so sorting puts smaller values first.
 */
package dev.jk.com.piano.common;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * 参数实体类，按 value 排序
 */
public class LevelParamResEntity extends Model implements Comparable<LevelParamResEntity> {
    @Column
    public String name;
    @Column
    public float value;

    @Override
    public int compareTo(LevelParamResEntity levelParamResEntity) {
        return Float.compare(this.value, levelParamResEntity.value);
    }
}

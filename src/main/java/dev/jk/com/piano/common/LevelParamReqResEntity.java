/*
 * Gson model of one technician level parameter, made of a name and a float value.
 */
package dev.jk.com.piano.common;

/**
 * 技师等级参数返回实体类，保存为LevelParamResEntity
 */
public class LevelParamReqResEntity {
    public String name;
    public float value;
}

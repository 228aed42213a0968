package dev.jk.com.piano.technician.entity.response;

/**
 * 服务区域
 */
public class PersonAreaScopeResEntity {

    /**
     * AreaId 	int 	id
     Name 	String 	名称
     */
    public int areaId;
    /**
     * name is the display label for the area identified by areaId.
     */
    public String name;
}

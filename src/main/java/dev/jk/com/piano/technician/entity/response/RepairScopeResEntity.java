package dev.jk.com.piano.technician.entity.response;

/**
 * 可修品牌
 */
public class RepairScopeResEntity {
}

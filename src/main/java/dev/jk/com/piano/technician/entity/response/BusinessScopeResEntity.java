package dev.jk.com.piano.technician.entity.response;

/**
 * 业务范围
 */
public class BusinessScopeResEntity {
}

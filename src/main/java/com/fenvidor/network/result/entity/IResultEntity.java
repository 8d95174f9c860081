package com.fenvidor.network.result.entity;

/**
 * 返回实体的标记接口
 */
public interface IResultEntity {
}

/*
 * Holds an ORMLite Dao for BaojianCao, keyed by Integer, supplied by the caller through the
 * constructor.
 */
package com.zenverio.healthalarm.dal.baojiancao;

import com.zenverio.healthalarm.entity.alarm.BaojianCao;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * 
 * 保健操类型操作类
 * */
public class DALBaojiancao {

	private Dao<BaojianCao, Integer> dao;

	public DALBaojiancao(Dao<BaojianCao, Integer> dao) {
		this.dao = dao;
	}
	
	public List<BaojianCao> getAllBaojiancao(){
		return null;
	}
}

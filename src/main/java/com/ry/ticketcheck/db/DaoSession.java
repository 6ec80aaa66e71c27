/*
 * Builds the greenDAO session for TicketDataBean. The constructor clones the shared config for
 * TicketDataBeanDao, gives the clone an identity scope of the requested type, creates the DAO on
 * it and registers it with the session. clear() empties that scope, so entities cached by this
 * session are dropped.
 */
package com.ry.ticketcheck.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig ticketDataBeanDaoConfig;

	private final TicketDataBeanDao ticketDataBeanDao;

	public DaoSession(Database db, IdentityScopeType type,
					  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
							  daoConfigMap) {
		super(db);

		// Cloning keeps the identity scope tied to this session instead of to the config shared
		// through daoConfigMap.
		ticketDataBeanDaoConfig = daoConfigMap.get(TicketDataBeanDao.class)
											  .clone();
		ticketDataBeanDaoConfig.initIdentityScope(type);

		ticketDataBeanDao = new TicketDataBeanDao(ticketDataBeanDaoConfig,
				this);

		registerDao(TicketDataBean.class, ticketDataBeanDao);
	}

	public void clear() {
		ticketDataBeanDaoConfig.clearIdentityScope();
	}

	public TicketDataBeanDao getTicketDataBeanDao() {
		return ticketDataBeanDao;
	}

}

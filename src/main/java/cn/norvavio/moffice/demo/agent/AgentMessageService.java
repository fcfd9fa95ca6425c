/*
 * Bound service that hands every client binding to it the one OfficeServiceAgentImpl created in
 * onCreate, so all bindings share that single agent.
 */
package cn.norvavio.moffice.demo.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * office程序绑定的代理服务，返回OfficeServiceAgentImpl
 */
public class AgentMessageService extends Service {

	private OfficeServiceAgentImpl agent;

	@Override
	public void onCreate() {
		super.onCreate();
		agent = new OfficeServiceAgentImpl(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return agent;
	}
}

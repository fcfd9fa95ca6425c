/*
 * Bridges the document screens to the document service. Each public method casts the calling
 * activity's Application to M1ApplicationContext, wraps it in an HTTP request executor, hands that
 * to a new MEdocManagerImpl and returns whatever the manager gives back. Arguments pass through in
 * the order received. Any M1Exception from the executor factory or the manager reaches the caller
 * untouched. List reads, searches, counts, opinions, document numbers, detail and the handling
 * action all follow this one path.
 */
package com.rentedex.mobile.android.biz.edoc;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocCount;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.edoc.MEdocManager;
import com.rentedex.mobile.android.provider.edoc.impl.MEdocManagerImpl;

/**
 * Description:
 * 公文业务处理类。每个方法都新建请求执行器和公文服务，不保存状态；
 * 由界面通过 MultiVersionController 按方法名反射调用，最后一个参数为当前Activity。
 */
public class EdocBiz {

	/**
	 * 获取公文列表（加载更多）
	 * 
	 * @param affairState 事项状态
	 * @param edocType 公文类型 19发文 20收文 21签报
	 * @param startIndex 开始位置
	 * @param size 一页几条
	 */
	public MPageData<MEdocListItem> getMEdocList(int affairState, int edocType, int startIndex, int size, BaseActivity activity) throws M1Exception {
		// The cast throws ClassCastException if the application object is not an
		// M1ApplicationContext, and every method in this class has the same requirement.
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Paging is by position: startIndex is where the page begins and size is how many rows it
		// holds. Neither value is checked here.
		return edocManager.getMEdocList(affairState, edocType, startIndex, size);
	}

	/**
	 * 刷新公文列表
	 * 
	 * @param size 一页几条
	 * @param lastestID 最新一条的ID，-1 表示从头取
	 */
	public MPageData<MEdocListItem> refreshMEdocList(int affairState, int edocType, int size, long lastestID, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Unlike getMEdocList this takes no start position. The page is anchored on lastestID
		// instead, which is passed through as given.
		return edocManager.refreshMEdocList(affairState, edocType, size, lastestID);
	}

	/**
	 * 搜索公文
	 * 
	 * @param searchMethod 搜索方式
	 * @param condition 搜索条件
	 */
	public MPageData<MEdocListItem> searchMEdocList(int affairState, int edocType, int searchMethod, String condition, int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// searchMethod and condition are forwarded raw. What condition must contain for each
		// searchMethod is decided beyond this class.
		return edocManager.searchMEdocList(affairState, edocType, searchMethod, condition, startIndex, size);
	}

	/**
	 * 公文查询
	 * 
	 * @param searchType 查询方式 1标题 2发文单位 3时间段 4文号 5归档时间段
	 * @param edocType 0发文 1收文 2归档
	 */
	public MPageData<MEdocListItem> queryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// edocType here uses the query codes from the method comment, not the 19/20/21 codes of
		// getMEdocList, so callers must not mix the two sets.
		return edocManager.queryMEdocList(searchType, edocType, keyWord, startIndex, size);
	}

	/**
	 * 刷新公文查询
	 */
	public MPageData<MEdocListItem> refreshQueryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Despite its name, this refresh keeps startIndex and size like queryMEdocList. It pages
		// by position rather than by a latest ID.
		return edocManager.refreshQueryMEdocList(searchType, edocType, keyWord, startIndex, size);
	}

	/**
	 * 关联文档时选择公文
	 */
	public MPageData<MEdocListItem> getMEdocList4Quote(int edocState, int searchMethod, String condition1, String condition2, int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The two condition strings are forwarded side by side in the order given. Their meaning
		// for each searchMethod lies with the manager.
		return edocManager.getMEdocList4Quote(edocState, searchMethod, condition1, condition2, startIndex, size);
	}

	/**
	 * 获取各事项状态的公文数量
	 */
	public MEdocCount getMEdocCount(int edocType, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Takes no paging arguments. The count object is returned exactly as the manager builds
		// it.
		return edocManager.getMEdocCount(edocType);
	}

	/**
	 * 分页获取公文处理意见
	 */
	public MPageData<MOpinion> getEdocOpinions(long affairID, long edocID, int size, int startIndex, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Note the order here: size comes before startIndex, the reverse of the list methods. The
		// two are passed to the manager in that same order, so swapping them at the call site
		// silently changes the page.
		return edocManager.getEdocOpinions(affairID, edocID, size, startIndex);
	}

	/**
	 * 获取公文文号
	 */
	public MList<String> getMarks(BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The only argument is the activity. The list of document numbers comes back as the
		// manager returns it.
		return edocManager.getMarks();
	}

	/**
	 * 获取公文详细
	 */
	public MEdocSummary getEdocSummary(MGetEdocParameter parameter, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The parameter object is passed whole. Whatever document it names must be set by the
		// caller before this call.
		return edocManager.getEdocSummary(parameter);
	}

	/**
	 * 处理公文
	 */
	public MResultMessage transHandleEdoc(MHandleEdocParameter parameter, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MEdocManager edocManager = new MEdocManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The handling outcome comes back as an MResultMessage. A failure reported through
		// M1Exception propagates straight to the caller.
		return edocManager.transHandleEdoc(parameter);
	}
}

package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;

import java.util.List;

/**
 * Every method here reads news and takes the session token first, throwing OAInterfaceException on
 * failure. The int named order does not mean the same thing everywhere: searchNewses documents 0
 * as descending, while getLatestNewsTotal documents it as the number of items to fetch. Check each
 * method's own note before passing it. searchNewses also takes a status its note marks as unused.
 */
public interface ISANewsManager {

	/**
	 * <p>
	 * 描述：获取新闻列表
	 * </p>
	 * 
	 * @param token
	 * @param typeId
	 * @param pageNo
	 * @param pageSize
	 * @return RentedexPageObject<RentedexNewsListItem>
	 * @throws OAInterfaceException
	 */
	public RentedexPageObject<RentedexNewsListItem> getNewsList(String token,
			long typeId, int pageNo, int pageSize, int order)
			throws OAInterfaceException;

	/**
	 * <p>
	 * 描述：获得新闻正文
	 * </p>
	 * 
	 * @param token
	 * @param newsId
	 * @return RentedexNews
	 * @throws OAInterfaceException
	 */
	public RentedexNews getNews(String token, long newsId, int order) throws OAInterfaceException;

	/**
	 * <p>描述:搜索新闻
	 * </p>
	 * 
	 * @param pageIndex
	 * @param keyword
	 * @param pageSize
	 * @param order 0为降序 
	 * @param status 不用
	 * @return RentedexPageObject<RentedexNewsListItem>
	 * @throws OAInterfaceException
	 */
    public RentedexPageObject<RentedexNewsListItem> searchNewses(
            String token, String keyword, int pageIndex, int pageSize,
            int order, int status)throws OAInterfaceException;

    /**
     * <p>描述:获取最新发布的新闻列表
     * </p>
     * 
     * @param typeId
     * @param pageNo
     * @param pageSize
     * @param order
     * @return RentedexPageObject<RentedexNewsListItem>
     * @throws OAInterfaceException
     */
    public RentedexPageObject<RentedexNewsListItem> getLatestNewsList(String token, 
                    long typeId, int pageNo, int pageSize, int order)throws OAInterfaceException;
    
    /**
     * <p>描述: 获取新闻全部类别
     * </p>
     * 
     * @param token
     * @param deptId
     * @param order
     * @return List<RentedexNewsType>
     * @throws OAInterfaceException
     */
    public List<RentedexNewsType> getNewsTypes(String token, long deptId, int order)
                    throws OAInterfaceException;
    
    /**
     * <p>描述: 获取新闻最新条数
     * </p>
     * 
     * @param token
     * @param deptID
     * @param order
     *            所要获取的条数
     * @return int
     * @throws OAInterfaceException
     */
    public int getLatestNewsTotal(String token, long deptID, int order)
                    throws OAInterfaceException;
    
    /**
     * <p>描述:根据新闻类型ID获取新闻类型名称
     * </p>
     * 
     * @param token
     * @param typeID
     * @return RentedexNewsType
     * @throws OAInterfaceException
     */
    public RentedexNewsType getNewsTypeByTypeID(String token, long typeID)
                    throws OAInterfaceException;
}

package com.rentedex.mobile.android.model.archive;

import static org.junit.Assert.assertEquals;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 文档: the libraries the member may read, a folder's content, and the search in a library. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveServerTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void foldersAreListedAndSearched() throws Exception {
		ArchiveBiz biz = new ArchiveBiz();
		MList<MArchiveLibrary> libraries = biz.getArchiveLibraries(1, 0, session.activity);
		assertEquals(2, libraries.getValue().size());
		MArchiveLibrary library = libraries.getValue().get(0);
		assertEquals("部门文档库", library.getName());

		MPageData<MArchiveListItem> root = biz.getArchiveListByProjectType(library.getId(), 0, 0, 20, null, session.activity);
		assertEquals(1, root.getTotal());
		MArchiveListItem folder = root.getDataList().get(0);
		assertEquals("规章制度", folder.getTitle());
		assertEquals(1, folder.getType());
		assertEquals(2, folder.getChildrenFileNum());
		assertEquals(2, biz.getArchiveList(folder.getArchiveID(), 0, 0, 20, session.activity).getTotal());

		MPageData<MArchiveListItem> byTitle = biz.searchArchive(Arrays.asList("考勤"), 0, 1, library.getId(), 0, 20, session.activity);
		assertEquals(1, byTitle.getTotal());
		MArchiveListItem found = byTitle.getDataList().get(0);
		assertEquals("考勤管理办法", found.getTitle());
		MPageData<MArchiveListItem> byKeyword = biz.searchArchive(Arrays.asList("报销"), 0, 5, library.getId(), 0, 20, session.activity);
		assertEquals("差旅费管理办法", byKeyword.getDataList().get(0).getTitle());

		MArchive document = biz.getArchiveByID(found.getArchiveID(), session.activity);
		assertEquals(2, document.getType());
		assertEquals("/部门文档库/规章制度", document.getPathString());
	}
}

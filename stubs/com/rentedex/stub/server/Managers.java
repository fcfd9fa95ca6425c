/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server;

/**
 * The managers a server serves, one line per managerName. Each part adds the managers of its
 * calls here.
 */
class Managers {

	static void registerAll(OfficeServer server) {
		// part:start
		server.register("mMOneProfileManager", new com.rentedex.stub.server.product.MOneProfileManager());
		server.register("mLoginManager", new com.rentedex.stub.server.login.LoginManager());
		server.register("mPrivilegeManager", new com.rentedex.stub.server.privilege.PrivilegeManager());
		server.register("mBindApplyManager", new com.rentedex.stub.server.bind.BindApplyManager());
		server.register("mPendingManager", new com.rentedex.stub.server.pending.PendingManager());
		server.register("mMenuManager", new com.rentedex.stub.server.menu.MenuManager());
		server.register("mPortalManager", new com.rentedex.stub.server.portal.PortalManager());
		server.register("mMessageManager", new com.rentedex.stub.server.message.MessageManager());
		com.rentedex.stub.server.product.UpdateCheck.register(server);
		com.rentedex.stub.server.file.FileService.register(server);
		// part:people
		server.register("mUcManager", new com.rentedex.stub.server.uc.UcManager());
		com.rentedex.stub.server.uc.UcFiles.register(server);
		server.register("mOrganizationManager", new com.rentedex.stub.server.organization.OrganizationManager());
		server.register("mLbsManager", new com.rentedex.stub.server.lbs.LbsManager());
		// part:settings
		com.rentedex.stub.server.skin.SkinManager.register(server);
		com.rentedex.stub.server.setting.FeedbackService.register(server);
		// part:forms
		server.register("mBGManager", new com.rentedex.stub.server.bg.BGManager());
		server.register("mCmpAppInfoManager", new com.rentedex.stub.server.cmp.CmpAppInfoManager());
		server.register("mFormManager", new com.rentedex.stub.server.form.FormManager());
		server.register("mFormAjaxManager", new com.rentedex.stub.server.form.FormAjaxManager());
		server.register("mDeeManager", new com.rentedex.stub.server.dee.DeeManager());
		server.register("mBarcodeManager", new com.rentedex.stub.server.barcode.BarcodeManager());
		server.register("mProjectManager", new com.rentedex.stub.server.project.ProjectManager());
		server.register("mDajiaManager", new com.rentedex.stub.server.third.DajiaManager());
		server.register("mDidicarManager", new com.rentedex.stub.server.third.DidicarManager());
		com.rentedex.stub.server.bg.BusinessPages.register(server);
		// part:office
		server.register("mCalendarManager", new com.rentedex.stub.server.calendar.CalendarManager());
		server.register("mMeetingManager", new com.rentedex.stub.server.meeting.MeetingManager());
		server.register("mTaskManager", new com.rentedex.stub.server.task.TaskManager());
		server.register("mOpinionManager", new com.rentedex.stub.server.opinion.OpinionManager());
		server.register("mNewsManager", new com.rentedex.stub.server.publicinfo.NewsManager());
		server.register("mBulletinManager", new com.rentedex.stub.server.publicinfo.BulletinManager());
		server.register("mArchiveManager", new com.rentedex.stub.server.archive.ArchiveManager());
		// part:flow
		server.register("mCollaborationManager", new com.rentedex.stub.server.flow.CollaborationManager());
		server.register("mWorkflowManager", new com.rentedex.stub.server.flow.WorkflowManager());
		server.register("mCommonPhraseManager", new com.rentedex.stub.server.flow.CommonPhraseManager());
		server.register("mLockManager", new com.rentedex.stub.server.flow.LockManager());
		server.register("mEdocManager", new com.rentedex.stub.server.edoc.EdocManager());
		server.register("mTemplateManager", new com.rentedex.stub.server.template.TemplateManager());
		server.register("mChoosePersonManager", new com.rentedex.stub.server.chooseperson.ChoosePersonManager());
		// part:vendored
		com.rentedex.stub.server.licence.AppRegister.register(server);
	}
}

/*
 * Binds a document's associated items to list rows and sends a tap on each row to the screen that
 * shows that item. getView inflates a row and hands it to showAssDoc. showAssDoc switches on the
 * item's associate type code to set the type label, the icon (through setImageSource) and a click
 * listener. The listeners start activities through implicit intent actions. Flow and
 * official-document screens get the item id, a member id and the assId stored by setAssId.
 * Attachments go through getAttContent or getOnlineAttContent, which read the shared atttitle
 * field that each listener sets just before the call. Type 201 items are routed by file-name
 * suffix in displayArchivFlie.
 */
package com.rentedex.mobile.android.document.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.video.VideoUtile;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentFildValueAtt;

/**
 * Items are RentedexDocumentFildValueAtt entries. The hosting activity is kept to resolve strings,
 * read the server type and start activities.
 */
public class DocumentAttAdapter extends ArrayListAdapter<RentedexDocumentFildValueAtt> {

    /**
     * Implicit intent actions for the target screens. Each must match an intent filter the app
     * registers, otherwise startActivity throws ActivityNotFoundException.
     */
    private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
    private static final String action_flow = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
    private static final String showDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
    private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";// 流程

    /**
     * Sent as the assId extra by displayFlow and showDocument. As a long field it stays 0 until
     * setAssId is called, so set it before rows can be clicked.
     */
    private long assId;
    /**
     * Action for the picture viewer, used by displayArchivFlie for GIF, JPG and PNG files.
     */
    private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";
    private SABaseActivity activity;
    /**
     * Plays MP3, MP4 and AMR files. It is created once per adapter with the activity as context.
     */
    private VideoUtile videoUtile;
    /**
     * Action for the attachment-content screen, shared by getAttContent and getOnlineAttContent.
     */
    private String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";
    /**
     * Title sent to the attachment-content screen. Listeners set it from the clicked item right
     * before calling getAttContent or getOnlineAttContent, so the most recent click decides the
     * title.
     */
    private String atttitle;


	/**
	 * The same activity serves as the adapter context and as the source of strings, server type
	 * and startActivity.
	 */
	public DocumentAttAdapter(SABaseActivity context) {
		super(context);
		activity = context;
		videoUtile = new VideoUtile(context);
	}

    public void setAssId(long assId){
        this.assId = assId;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewNameHolder vh = new ViewNameHolder();
	        if (convertView == null) {
	            convertView = LayoutInflater.from(activity).inflate(
	            		R.layout.common_assdoc_items, null);
	            convertView.setTag(vh);
	        } else {
	            if (convertView.getTag() != vh) {
	                convertView = LayoutInflater.from(activity).inflate(
	                		R.layout.common_assdoc_items, null);
	                convertView.setTag(vh);
	            }
	        }
	          // showAssDoc binds the item at this position to the row, including its click
	          // listener.
	          RentedexDocumentFildValueAtt  data= getItem(position);
		      showAssDoc(data,convertView);
		return convertView;
	}
	
	/**
	 * Empty marker class; an instance is stored as the row tag.
	 */
	public static class ViewNameHolder {
    }
	
	   /**
	    * Sets the title, then picks label, icon and click action from getAssociateType(). Codes
	    * 101, 102, 103 and 202 open a flow. Codes 203 to 207 open office-style attachments. 201 is
	    * routed by file suffix. 208 opens an official document. 209 to 212 only show a toast. 213
	    * and 214 open a bulletin or a news item. Any other code shows a no-data toast. Code 3 goes
	    * through default first and is then overridden after the switch.
	    */
	   public void showAssDoc(RentedexDocumentFildValueAtt data,View v){
		   v.findViewById(R.id.ll_assdoc_item).setVisibility(View.VISIBLE);
		   ((TextView) v.findViewById(R.id.tv_assDoc_title)).setText(data.getName());
		   final ImageView attType=(ImageView) v.findViewById(R.id.att_type);
		   attType.setVisibility(View.VISIBLE);
		   // id and d are final so the anonymous listeners below can capture them.
		   final long id=data.getId();
		   int state=data.getAssociateType();
	       final RentedexDocumentFildValueAtt  d=data;
		   TextView tvDoc_Size_Type=(TextView) v.findViewById(R.id.tv_Doc_Size_Type);
		   switch (state) {
		   // All flow codes use the flow icon (setImageSource is passed 101). They call
		   // displayFlow with the item id, and with the assist id converted to a long as the
		   // member id.
		   case 101:// 发起流程
			    tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_flow_launched));
                setImageSource(v, 101);
                v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
    					atttitle=d.getName();
    					displayFlow(id, menberID);
    				}
    			});
				break;
			case 102:// 已办流程
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_flow_done));
				setImageSource(v, 101);
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
    					atttitle=d.getName();
    					displayFlow(id, menberID);
    				}
    			});
				break;
			case 103:// 待办流程
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_flow_todo));
				setImageSource(v, 101);
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
    					atttitle=d.getName();
    					displayFlow(id, menberID);
    				}
    			});
				break;
			// Type 201 takes its icon and listener from the file-name suffix in setUplodFlieShow
			// rather than from the type code.
			case 201:// 上传文件
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_file));
				long attID= data.getId();
				atttitle = data.getName();
				setUplodFlieShow(d,v,attID);
				break;
			case 202:// 发起流程管理
				setImageSource(v, 101);
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_flow));
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
    					atttitle=d.getName();
    					displayFlow(id, menberID);
    				}
    			});
				break;
			// With an A6 server the content opens through getAttContent (showType 1), otherwise
			// through getOnlineAttContent (showType 0). Among the typed cases, only this one
			// passes isHtmlFile as true.
			case 203:// html文件
				setImageSource(v, 203);
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_html));
				 v.setOnClickListener(new OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					long attID= data.getId();
	    					atttitle = d.getName();
		                    // Calling equals on the literal means a null server type does not
		                    // throw; it takes the online branch.
		                    if ("A6".equals(activity.getServerType())) {
		                    	getAttContent(attID, true, false, "HTM");
		                    } else {
		                        getOnlineAttContent(attID, true, "HTM");
		                    }
	    				}
	    			});
				break;
            // The Word, Excel, WPS and ET cases differ only in icon, label and the attType string
            // sent on: DOC, XLS, WPS or ET.
            case 204:// Word文件
                setImageSource(v, 204);
                tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_word));
                 v.setOnClickListener(new OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					long attID= data.getId();
	    					atttitle = d.getName();
		                    if ("A6".equals(activity.getServerType())) {
		                    	 getAttContent(attID, false, false, "DOC");
		                    } else {
		                        getOnlineAttContent(attID, false, "DOC");
		                    }
	    				}
	    			});
                break;
            case 205:// Excel文件
            	setImageSource(v, 205);
                tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_excel));
                v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long attID= data.getId();
    					atttitle = d.getName();
	                    if ("A6".equals(activity.getServerType())) {
	                    	getAttContent(attID, false, false, "XLS");
	                    } else {
	                        getOnlineAttContent(attID, false, "XLS");
	                    }
    				}
    			});
                break; 
            case 206:// WPS文件
                setImageSource(v, 206);
                tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_wps));
                 v.setOnClickListener(new OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					long attID= data.getId();
       					atttitle = d.getName();
		                    if ("A6".equals(activity.getServerType())) {
		                    	getAttContent(attID, false, false, "WPS");
		                    } else {
		                        getOnlineAttContent(attID, false, "WPS");
		                    }
	    				}
	    			});
                break; 
            case 207:// et文件
                setImageSource(v, 207);
                tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_et));
                 v.setOnClickListener(new OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					long attID= data.getId();
       					atttitle = d.getName();
		                    if ("A6".equals(activity.getServerType())) {
		                    	getAttContent(attID, false, false, "ET");
		                    } else {
		                        getOnlineAttContent(attID, false, "ET");
		                    }
	    				}
	    			});
                break; 
			// atttitle is not set here because showDocument sends no title.
			case 208:// 关联公文文件
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
				setImageSource(v, 208);
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
    					showDocument(id, menberID);
    				}
    			});
				break;
			// Plan, meeting, discussion and survey items cannot be opened from this list. A tap
			// only shows the matching toast message.
			case 209:// 关联计划文件
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_plan));
				setImageSource(v, 209);
				 v.setOnClickListener(new OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					Toast.makeText(activity, activity.getStringFromResources(R.string.common_uncheckPlanDoc), Toast.LENGTH_SHORT).show();
		    				}
		    			});
				 break;
			case 210:// 会议
				tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_news));
				setImageSource(v, 210);
				 v.setOnClickListener(new OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					Toast.makeText(activity, activity.getStringFromResources(R.string.common_uncheckMeetingDoc), Toast.LENGTH_SHORT).show();
		    				}
		    			});
				 break;
			case 211:// 讨论
				  tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_discuss));
				  setImageSource(v, 211);
				 v.setOnClickListener(new OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					Toast.makeText(activity, activity.getStringFromResources(R.string.common_uncheckDiscussDoc), Toast.LENGTH_SHORT).show();
		    				}
		    			});
				 break;
			case 212:// 调查
				 tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_survey));
				 setImageSource(v, 212);
				 v.setOnClickListener(new OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					Toast.makeText(activity, activity.getStringFromResources(R.string.common_uncheckSurveyDoc), Toast.LENGTH_SHORT).show();
		    				}
		    			});
				 break;
			case 213: //公告--bullentin
				  tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_bulletin));
				  setImageSource(v, 213);
				    v.setOnClickListener(new OnClickListener() {
			            @Override
						public void onClick(View v) {
			                // Bulletin and news items open by their own item id, with no member id
			                // or assId.
			                long sourceID = d.getId();
			                  	showBulletin(sourceID);
			            }
			        });
				break;
			case 214: //新闻-- news
				  tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_news));
				  setImageSource(v, 214);
				    v.setOnClickListener(new OnClickListener() {
			            @Override
						public void onClick(View v) {
			                long sourceID = d.getId();
			                  	showNews(sourceID);
			            }
			        });
				break;
			// Unknown codes only get a no-data toast. The label and icon are left as the layout
			// has them.
			default :
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					Toast.makeText(activity,activity.getStringFromResources(R.string.common_unexist_data), Toast.LENGTH_SHORT).show();
    				}
    			});
				break;
			}
		   // Type 3 is an official document and falls into default above. This branch then sets
		   // its label and document icon. It also replaces the toast listener, since a view keeps
		   // only the last listener set, with one that opens showDocument.
		   if(data.getAssociateType() == 3){
			   	tvDoc_Size_Type.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
				attType.setImageResource(R.drawable.document_content); 
				v.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					long menberID = Long.valueOf(d.getAssistID());
						Log.i("tag", "id+meberID="+id+"$$$"+menberID);
    					showDocument(id, menberID);
    				}
    			});
		   }

       
       }
	   
	    /**
	     * Maps a type code to the row icon. Callers pass 101 for every flow code. Codes with no
	     * branch here, such as 209 to 212, get the unknown-type icon.
	     */
	    private void setImageSource(View v, int fileType) {
	        ImageView imageView = (ImageView) v.findViewById(R.id.att_type);
	        switch (fileType) {
	            case 101:
	                imageView.setImageResource(R.drawable.flow_content);
	                break;
	            case 208:
	                imageView.setImageResource(R.drawable.document_content); 
	                break;
	            case 203:
	                imageView.setImageResource(R.drawable.common_contenttype_htm);
	                break;
	            case 204:
	                imageView.setImageResource(R.drawable.common_contenttype_doc);
	                break;
	            case 205:
	                imageView.setImageResource(R.drawable.common_contenttype_xlsx);
	                break;
            case 206:
                imageView.setImageResource(R.drawable.common_contenttype_wps);
                break;
            case 207:
                imageView.setImageResource(R.drawable.common_contenttype_et);
                break;
            case 201:
                imageView.setImageResource(R.drawable.common_contenttype_unkonwn);
                break;
            case 213:
            	imageView.setImageResource(R.drawable.bulletin_content);
            	 break;
            case 214:
            	imageView.setImageResource(R.drawable.news_content); 
            	break;
            default:
            	imageView.setImageResource(R.drawable.common_contenttype_unkonwn);
                break;
	        }
	    }
	    
	    /**
         * 打开流程
         * 
         * @param id
         *            流程id
         * @param meberID
         *            流程memberID
         */
        private void displayFlow(long id, long meberID) {
            // from (3000) and sourceType (20002) are sent as fixed values. froms carries the
            // localized related-document label, and assId is whatever setAssId stored (0 if it was
            // never called).
            Intent intent = new Intent(C_sForward_ShowFlow, null);
            intent.putExtra("id", id);
            intent.putExtra("memberID", meberID);
            intent.putExtra("froms", activity.getStringFromResources(R.string.common_relatedDoc));
            intent.putExtra("from", 3000);
            intent.putExtra("assId", assId);
            intent.putExtra("sourceType", 20002);
            activity.startActivity(intent);
        }
        
        /**
         * Takes the suffix once, when the row is bound, sets the matching icon through
         * AttachmentUtils, and installs a listener that opens the file through displayArchivFlie.
         * The item's name must be non-null.
         */
        private void setUplodFlieShow(final RentedexDocumentFildValueAtt data ,View v,final long id){
        	String name = data.getName();
        	atttitle=name;
            // Takes the text after the last dot, in upper case: "Report.v2.pdf" gives "PDF". With
            // no dot, lastIndexOf returns -1 and the start index becomes 0, so "readme" gives
            // "README".
            final String suffix = name.substring(name.lastIndexOf(".")+1).toUpperCase();
            ImageView attType=(ImageView)v.findViewById(R.id.att_type);
             int  imageSourceId=AttachmentUtils.getAttImageID(suffix);
             attType.setImageResource(imageSourceId);
             v.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					String name = data.getName();
 					atttitle = name;
 					displayArchivFlie(name, data.getCreateDate(), suffix, id, -1);
 				}
 			});
        }
	    
	    /**
	     * First rejects suffixes that AttachmentUtils does not allow, showing a toast. Then it
	     * routes by suffix: GIF, JPG and PNG go to the picture viewer as a network image; HTML and
	     * HTM to getOnlineAttContent as HTML; TXT to getAttContent as text; MP3, MP4 and AMR to
	     * VideoUtile.playMedia; anything else to getAttContent. The suffix must already be upper
	     * case, because every comparison uses equals.
	     */
	    private void displayArchivFlie(String title, String creatData, String suffix, long id, long size) {
            PropertyList p = new PropertyList("data", -1);
            AttachmentUtils attUtils = new AttachmentUtils(activity);
            if (!attUtils.checkIsAllowShowAtt(suffix)) {
                Toast.makeText(activity.getApplicationContext(), activity.getStringFromResources(R.string.archivie_styleWarn), Toast.LENGTH_SHORT).show();
                return;
            }

            if (suffix.equals("GIF") || suffix.equals("JPG") || suffix.equals("PNG")) {
                Intent intent = new Intent(C_sFlowSend_pictureView);
                intent.putExtra("type", PictureView.C_iDisPictureType_Net);
                intent.putExtra("id", id);
                activity.startActivity(intent);
            } else if (suffix.equals("HTML") || suffix.equals("HTM")) {
            	// The suffix is passed on unchanged, so the attType extra here is HTML or HTM.
            	getOnlineAttContent(id, true, suffix);
            } else {
                if (suffix.equals("TXT")) {
                  getAttContent(id, false, true, suffix);
                } else if (suffix.equals("MP3") || suffix.equals("MP4") || suffix.equals("AMR")) {
                    p.setString("title", title);
                    p.setString("suffix", suffix);
                    p.setLong("id", id);
                    videoUtile.playMedia(id, creatData, suffix, title);
                } else {
                   getAttContent(id, false, false, suffix);
                }
            }
        }
	    
	    /**
	     * 功能：打开显示附件内容函数 入参：
	     * 
	     * @param attId
	     *            附件ID
	     * @param isHtmlFile
	     *            是否是html格式文件，是为true，否为false
	     * @param isTxTFile
	     *            是否是TXT文件
	     * @param suffix
	     *            文件类型
	     */


	    private void getAttContent(Long attId, boolean isHtmlFile, boolean isTxTFile, String suffix) {

	        // showType is 1 here and 0 in getOnlineAttContent. That value and the isTxTFile extra
	        // are the only differences between the two intents. The title comes from atttitle, so
	        // callers set it first.
	        Intent intent = new Intent(showAttContentActivity, null);
	        intent.putExtra("title", atttitle);
	        intent.putExtra("attid", attId);
	        intent.putExtra("showType", 1);
	        intent.putExtra("isHtmlFile", isHtmlFile);
	        intent.putExtra("isTxTFile", isTxTFile);
	        intent.putExtra("attType", suffix);
	        activity.startActivity(intent);
	    }

	    /**
	     * Used for non-A6 servers and for HTML/HTM files from displayArchivFlie. It sends showType
	     * 0 and no isTxTFile extra.
	     */
	    private void getOnlineAttContent( long attId, boolean isHtmlFile, String suffix) {
	        Intent intent = new Intent(showAttContentActivity, null);
	        intent.putExtra("title", atttitle);
	        intent.putExtra("attid", attId);
	        intent.putExtra("showType", 0);
	        intent.putExtra("attType", suffix);
	        intent.putExtra("isHtmlFile", isHtmlFile);
	        activity.startActivity(intent);
	    }
	    
	   /**
         * 显示公告
         */
        private void showBulletin(long sourceId) {
            // The id goes out as a String (sourceId + ""), not a long, so the receiving screen has
            // to read it as a string extra.
            Intent in = new Intent(activity_show_bulletin);
            in.putExtra("id", sourceId + "");
            activity.startActivity(in);
        }
      
        /**
         * 显示新闻
         */
        private void showNews(long sourceId) {
            // Follows the same string-id convention as showBulletin, using the news-detail action.
            Intent in = new Intent(action_flow);
            in.putExtra("id", sourceId + "");
            activity.startActivity(in);
        }
        
        /**
         * Public, unlike the other openers. Sends docState 4, from 3000 and the stored assId along
         * with the document id and the member id as currentMemberID.
         */
        public  void showDocument( long id, long meberID) {
            Intent intent = new Intent(showDocAction, null);
            intent.putExtra("id", id);
            intent.putExtra("currentMemberID", meberID);
            intent.putExtra("docState", 4);
            intent.putExtra("from", 3000);
            intent.putExtra("assId", assId);
            activity.startActivity(intent);
        }

   
}

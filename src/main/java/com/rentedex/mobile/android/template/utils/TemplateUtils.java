/*
 * Converts template and form data between the entity shapes used by the flow screens.
 * getRentedexTemplateFlow copies a template into a flow object, replacing the attachment and trace
 * person lists with arrays of their ids. ResolveFromRsult parses a form result JSON string into a
 * RentedexFormHandle holding master and subordinate records. As a side effect, it replaces the
 * shared static fromListPair with a flat list of every field it read, each value split on '|'. The
 * handle and the flat list are built together in one pass over the parsed maps.
 */
package com.rentedex.mobile.android.template.utils;

import android.util.Log;

import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValueListPair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormHandle;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexSubFormRecordForHandle;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TemplateUtils {

    /**
     * One Jackson mapper shared by all calls. It is used only to read JSON into untyped maps and
     * lists.
     */
    private static ObjectMapper mapper   = new ObjectMapper();
    /**
     * Flat list of name/value-list pairs from the last successful ResolveFromRsult call, in parse
     * order: master fields first, then for each subordinate record its rowID, formID, record-state
     * and field-value entries. A failed parse leaves it unchanged. Being public and static, it is
     * one list shared by every caller.
     */
    public static List<RentedexNameValueListPair> fromListPair  = new ArrayList<RentedexNameValueListPair>();

    /**
     * Copies each field one to one, with these exceptions: the title comes from the template's
     * flow name, templateID comes from its id, and the attachment and trace person lists become id
     * arrays. temp must not be null.
     */
    public static RentedexTemplateFlow getRentedexTemplateFlow(RentedexTemplate temp) {
        RentedexTemplateFlow flow = new RentedexTemplateFlow();

        flow.setAssociateDocuments(temp.getAssociateDocuments());
        flow.setAttIDs(getAttID(temp.getAttachments()));
        flow.setContent(temp.getContent());
        flow.setContentType(temp.getContentType());
        flow.setFlowLimited(temp.getFlowLimited());
        flow.setFormID(temp.getFormID());
        flow.setFormName(temp.getFormName());
        flow.setPassword(temp.getPassword());
        flow.setPostscript(temp.getPostscript());
        flow.setPreArchives(temp.getPreArchives());
        flow.setSupervise(temp.getSupervise());
        flow.setTemplateTag(temp.getTemplateTag());
        flow.setTemplateType(temp.getTemplateType());
        flow.setTitle(temp.getFlowName());
        flow.setTraceType(temp.getTraceType());
        flow.setTracePersons(getPersonID(temp.getTracePersons()));
        flow.setImportantLevel(temp.getImportantLevel());
        flow.setOperations(temp.getOperations());
        flow.setTemplateID(temp.getId());
        return flow;
    }
    /**
     * 获取AttID的list
     * @param attList
     * */
   private static long[] getAttID(List<RentedexAttachment> attList){
       // A null list gives null rather than an empty array. Otherwise the ids keep the list order;
       // for example, attachments with ids 5 and 9 give {5, 9}.
       if (attList == null)
           return null;
       long[] ids = new long[attList.size()];
       for (int i = 0; i<attList.size(); i++)
           ids[i] = attList.get(i).getId();
       return ids;
   }
    
   /**根据personList获取id数组
    * 
    * @param person
    * */
   private static long[] getPersonID(List<RentedexPerson> person){
       // Same conversion for persons: a null list gives null, otherwise one id per person in list
       // order.
       if (person == null)
           return null;
       long[] id = new long[person.size()];
       for (int i = 0; i < person.size(); i++)
           id[i] = person.get(i).getId();
       return id;
   }

   
    /**
     * Returns null for a null or empty string, and for any failure while parsing or reading
     * fields, because every exception is caught and only logged. A missing or empty master or
     * subordinate list simply leaves the matching handle field unset.
     */
    public static RentedexFormHandle ResolveFromRsult(String resultString) {

	        if (resultString == null || "".equals(resultString))
	            return null;
	
	        ArrayList<RentedexNameValueListPair> rentedexNameValueListPairs = new ArrayList<RentedexNameValueListPair>();//快速获取表单数据的工具类
	       
	        RentedexFormHandle rentedexFormHandle = new RentedexFormHandle();
	        try {
	            // The top-level JSON must be an object. masterResult and subordinateResult are
	            // read as lists of maps; an element of another shape raises ClassCastException
	            // during iteration, and the last catch turns that into a null result.
	            LinkedHashMap<String, Object> map = mapper.readValue(resultString, LinkedHashMap.class);
	            List<Map<String, Object>> masterList = (List<Map<String, Object>>) map.get("masterResult");
	            List<Map<String, Object>> subordinateResultList = (List<Map<String, Object>>) map.get("subordinateResult");
	
	            if (masterList != null && masterList.size() > 0) {
	
	                List<RentedexNameValuePair> snvpList = new ArrayList<RentedexNameValuePair>();
	                for (Map<String, Object> objItem : masterList) {
                    
	                    // 快速获取表单数据数据
	                    RentedexNameValueListPair sNameValueList = new RentedexNameValueListPair();
	                    // Each master entry must contain field, value and associateID; if one is
	                    // missing, toString throws NullPointerException and the whole result is
	                    // null. A value such as "a|b|c" becomes {"a", "b", "c"}, and String.split
	                    // drops trailing empty parts, so "a||" gives {"a"}.
	                    String fieldname = objItem.get("field").toString();
	                    String value = objItem.get("value").toString();
	
	                    String[] vl = value.split("\\|");
	                    sNameValueList.setName(fieldname);
	                    sNameValueList.setValueList(vl);
	                    // displayValue is optional; a missing or empty one leaves the display list
	                    // unset.
	                    Object dis = objItem.get("displayValue");
	                    if (dis != null) {
	                        String disp = dis.toString();
	                        if (disp != null && !"".equals(disp)) {
	                            sNameValueList.setDisplayValueList(disp.split("\\|"));
	                        }
	
	                    }
	                    rentedexNameValueListPairs.add(sNameValueList);
	
	                    // The same entry also goes into the master record list as a single,
	                    // unsplit name/value pair together with its associate id.
	                    RentedexNameValuePair snvp = new RentedexNameValuePair();
	                    snvp.setName(objItem.get("field").toString());
	                    snvp.setValue(objItem.get("value").toString());
	                    snvp.setAssociateID(objItem.get("associateID").toString());
	                    // dataType must be a JSON integer small enough for Jackson to map it to
	                    // Integer. Any other type fails this cast.
	                    snvp.setDataType((Integer) objItem.get("dataType"));
	                    if (dis != null) {
	                        snvp.setDisplayValue(dis.toString());
	                    }
	                    snvpList.add(snvp);
	                }
	                rentedexFormHandle.setMasterRecordList(snvpList);
	            }
	            if (subordinateResultList != null && subordinateResultList.size() > 0) {
	
	                List<RentedexSubFormRecordForHandle> ssf_list = new ArrayList<RentedexSubFormRecordForHandle>();
	
	                for (Map<String, Object> objItem : subordinateResultList) {
	                    // Each subordinate record needs formID and rowID. Both are set on the
	                    // record unsplit, and both are added to the flat list as pairs named rowID
	                    // and formID, split on '|'.
	                    RentedexSubFormRecordForHandle ssf = new RentedexSubFormRecordForHandle();
	                    ssf.setFormID(objItem.get("formID").toString());
	                    ssf.setRowID(objItem.get("rowID").toString());
	                    
	                    
	                    // 快速获取表单数据
	                    RentedexNameValueListPair  snvl1  = new RentedexNameValueListPair();
	                    
	                    String rowIDString = objItem.get("rowID").toString();
	                    String[] rowID = rowIDString.split("\\|");
	                    snvl1.setName("rowID");
	                    snvl1.setValueList(rowID);
	                    rentedexNameValueListPairs.add(snvl1);
	                    
	                    RentedexNameValueListPair  snvl2  = new RentedexNameValueListPair();
	                    String formIDString = objItem.get("formID").toString();
	                    String[] formIDs = formIDString.split("\\|");
	                    snvl2.setName("formID");
	                    snvl2.setValueList(formIDs);
	                    rentedexNameValueListPairs.add(snvl2);
	                    
	                    // Record states are optional. Within each state, name, value and
	                    // displayValue may each be absent, and an absent one is simply not set.
	                    List<Map<String, Object>> recordIDAndStateList = (List<Map<String, Object>>) objItem.get("recordIDAndStateList");
	
	                    if (recordIDAndStateList != null && recordIDAndStateList.size() > 0) {
	                        List<RentedexNameValuePair> snvp_list = new ArrayList<RentedexNameValuePair>();
	                        // 处理关联状态
	                        for (Map<String, Object> objItem_I : recordIDAndStateList) {
	
	                            Object value = objItem_I.get("value");//value
	                            Object name = objItem_I.get("name");//field
	                            Object dispv = objItem_I.get("displayValue");//(关联表单)显示值
	                            
	                            
	                            // 快速获取表单数据
	                            RentedexNameValueListPair  snvl  = new RentedexNameValueListPair();
	                            if (name != null){
	                                snvl.setName(name.toString());
	                            }
	                            if(value != null){
	                                String valueString = value.toString();
	                                String[] vs = valueString.split("\\|");
	                                snvl.setValueList(vs);
	                            }
	                            if (dispv != null) {
	                                String disp = dispv.toString();
	                                if (disp != null && !"".equals(disp)) {
	                                    snvl.setDisplayValueList(disp.split("\\|"));
	                                }
	                            }
	                            rentedexNameValueListPairs.add(snvl);
	                            
	                            
	                            
	                            
	                            RentedexNameValuePair snvp_i = new RentedexNameValuePair();
	
	                            if (name != null) {
	                                snvp_i.setName(name.toString());
	                            }
	
	                            if (value != null) {
	
	                                snvp_i.setValue(value.toString());
	                            }
	
	                            if (dispv != null) {
	                                snvp_i.setDisplayValue(dispv.toString());
	                            }
	                            snvp_list.add(snvp_i);
	                        }
	                        ssf.setRecordIDAndStateList(snvp_list);
	                    }
	
	                    // In field values, value and associateIDList are JSON arrays whose
	                    // elements are converted to strings. field and dataType are required, and
	                    // dataType is parsed from its string form, so both 3 and "3" give 3.
	                    List<Map<String, Object>> fieldValuesList = (List<Map<String, Object>>) objItem.get("fieldValuesList");
	
	                    if ((fieldValuesList) != null && (fieldValuesList.size() > 0)) {
	
	                        List<RentedexNameValueListPair> RentedexNameValueListPair_list = new ArrayList<RentedexNameValueListPair>();
	                        //处理fieldValuesList
	                        for (Map<String, Object> objItem_I : fieldValuesList) {
	
	                            RentedexNameValueListPair Ist = new RentedexNameValueListPair();
	
	                            List<String> associateIDList = (List<String>)objItem_I.get("associateIDList");
	
	                            if (associateIDList != null && associateIDList.size() > 0) {
	
	                                String[] a_ids = new String[associateIDList.size()];
	
	                                for (int i = 0; i < associateIDList.size(); i++) {
	
	                                    a_ids[i] = associateIDList.get(i).toString();
	                                }
	
	                                Ist.setAssociateIDList(a_ids);
	                            }
	
	                            List<Object> Ist_value = (List<Object>) objItem_I.get("value");
	
	                            if (Ist_value != null && Ist_value.size() > 0) {
	
	                                String[] IstvalueIDList = new String[Ist_value.size()];
	
	                                for (int j = 0; j < Ist_value.size(); j++) {
	
	                                    IstvalueIDList[j] = Ist_value.get(j).toString();
	                                }
	
	                                Ist.setValueList(IstvalueIDList);
	
	                            }
	                            String datetype = objItem_I.get("dataType").toString();
	                            Ist.setDataType(Integer.parseInt(datetype));
	
	                            Ist.setName(objItem_I.get("field").toString());
	                            
	                            // displayValueList is optional. When present and non-empty, its
	                            // string form is split on '|'.
	                            Object dis = objItem_I.get("displayValueList");
	                            if (dis != null) {
	                                String disp = dis.toString();
	                                if (disp != null && !"".equals(disp)) {
	                                    Ist.setDisplayValueList(disp.split("\\|"));
	                                }
	                            }
	                            
	                            // The same pair object goes into both the record's list and the
	                            // flat list, so a later change to it shows in both.
	                            RentedexNameValueListPair_list.add(Ist);
	                            rentedexNameValueListPairs.add(Ist);
	                        }
	                        ssf.setRecordList(RentedexNameValueListPair_list);
	                    }
	                    ssf_list.add(ssf);
	                }
	                rentedexFormHandle.setSubordinateRecordList(ssf_list);
	            }
	
	            // Assigned only after the whole parse succeeds, so a failure keeps the previous
	            // list.
	            fromListPair = rentedexNameValueListPairs;
	            return rentedexFormHandle;
	
	        } catch (JsonParseException e) {
	
	            Log.i("error", e.toString());
	
	        } catch (JsonMappingException e) {
	
	            Log.i("error", e.toString());
	
	        } catch (IOException e) {
	
	            Log.i("error", e.toString());
	        } catch (Exception e) {
	
	            Log.i("error", e.toString());
	        }
	
	        // Reached only after an exception has been logged; fromListPair is left as it was.
	        return null;
   }
}

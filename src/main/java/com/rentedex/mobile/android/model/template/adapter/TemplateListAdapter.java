/*
 * Binds template list items into recycled rows. Folders are drawn with a child count and a
 * width-capped title; templates are drawn without a count. Tapping a folder builds a Bundle and
 * hands it to the notification interface given at construction, which opens that folder. Tapping a
 * template opens TemplateShowActivity with its ID and the item as JSON, unless the item is flagged
 * red; then a notification string is broadcast instead. Two private helpers convert full-width
 * characters and filter bracket punctuation.
 */
package com.rentedex.mobile.android.model.template.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板模板＼文件夹列表适配器
 */
public class TemplateListAdapter extends ArrayListAdapter<MTemplateListItem>
{

	private ActionBarBaseActivity baseActivity;
	private BaseNotifaMainActivityInterface notifaInterface;

	public TemplateListAdapter(ActionBarBaseActivity baseActivity, BaseNotifaMainActivityInterface notifaInterface)
	{
		// The base adapter gets the application context, while baseActivity is kept for display
		// metrics, broadcasts and starting activities.
		super(baseActivity.getApplicationContext());
		this.baseActivity = baseActivity;
		this.notifaInterface = notifaInterface;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		View vi = convertView;
		ViewNameHolder holder;
		if (vi == null)
		{
			vi = mInflater.inflate(R.layout.view_flow_template_listitem, parent, false);
			holder = new ViewNameHolder();
			holder.view = vi;
			holder.llListItem = (LinearLayout) vi.findViewById(R.id.ll_template_listitem);
			holder.icon = (ImageView) vi.findViewById(R.id.iv_template_listitem_icon);
			holder.title = (TextView) vi.findViewById(R.id.tv_template_listitem_title);
			holder.count = (TextView) vi.findViewById(R.id.tv_template_listitem_number);
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewNameHolder) vi.getTag();
			// A recycled view that carries no usable holder is returned unchanged, without binding
			// the item at this position.
			if (holder == null || holder.title == null)
			{
				return vi;
			}
		}
		final MTemplateListItem templateItem = getItem(position);
		String name = templateItem.getTemplateName();
		// The badge shows folders plus templates together, e.g. 2 child folders and 3 child
		// templates show "5".
		int num = templateItem.getChildFolderNum() + templateItem.getChildTemplateNum();
		final int type = templateItem.getItemType();
		// Types other than 1 and 2 set neither icon nor title, so a recycled row keeps whatever it
		// last showed.
		switch (type)
		{
		case 1:
			// 文件夹
			holder.icon.setImageResource(R.drawable.ic_forder_48);
			holder.title.setText(name);
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText("" + num);

			Display display = baseActivity.getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			TextPaint textPaint = holder.title.getPaint();
			float baseTextWidth = textPaint.measureText(name);
			// Example on a 1080-pixel screen: the threshold is 720, so a title measuring 800 gets
			// width 1080 + 40 - 360 = 760, while one measuring 300 gets exactly 300.
			if (baseTextWidth >= (screenWidth * 2 / 3))
			{
				holder.title.setWidth(screenWidth + 40 - (int) Math.ceil(screenWidth / 3));
			}
			else
			{
				holder.title.setWidth((int) baseTextWidth);
			}

			break;
		case 2:
			// 模板
			holder.icon.setImageResource(R.drawable.ic_form_48);
			holder.title.setText(name);

			holder.count.setVisibility(View.GONE);

			break;
		}
		vi.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The click test compares against the folder constant, so every other type, not
				// only 2, is treated as a template.
				if (type == MTemplateListItem.C_iTemplateItemType_Folder)
				{

					folderClickEvent(templateItem);
				}
				else
				{
					if (!templateItem.isHasRedTemplate())
					{
						templateClickEvent(templateItem);
					}
					else
					{
						// 红模板拦截
						baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.coll_form_red));
					}
				}

			}
		});

		return vi;
	}

	private void templateClickEvent(MTemplateListItem templateItem)
	{
		Intent intent = new Intent();
		intent.setClass(baseActivity, TemplateShowActivity.class);
		intent.putExtra("templateID", templateItem.getTemplateID());
		try
		{
			// If serialization fails, the extra is an empty string and the activity is still
			// started.
			intent.putExtra("listItem", JSONUtil.writeEntityToJSONString(templateItem));
		}
		catch (M1Exception e)
		{
			intent.putExtra("listItem", "");
		}

		baseActivity.startActivity(intent);
	}

	private void folderClickEvent(MTemplateListItem templateItem)
	{

		// 模板文件夹
		Bundle bundle = new Bundle();
		// The folder level gets the item's own ID and its title, not the template name
		// shown in the row.
		bundle.putLong("tempId", templateItem.getTemplateID());
		bundle.putInt("from", 1);
		bundle.putString("name", templateItem.getTitle());
		// In TemplateListActivity this bundle becomes the arguments of a new folder fragment
		// pushed on the back stack.
		notifaInterface.notifaMainActivity(bundle);

	}

	/**************************** 相关全角或半角字符的转换以及过滤 ***************/
	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	private String ToDBC(String input)
	{
		// Each full-width char is shifted down by 65248, e.g. 'Ａ' (65313) becomes 'A' (65); the
		// ideographic space becomes an ASCII space.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == 12288)
			{
				c[i] = (char) 32;
				continue;
			}
			// The strict bounds cover 65281 through 65374; other characters are left unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	private String stringFilter(String str)
	{
		// 半角替换全角
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		// Runs after the four marks are mapped to ASCII; e.g. "『【A】！』 " becomes "[A]!』 " minus the
		// corner brackets, then trimmed to "[A]!".
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Cached in each row's tag so recycled rows skip findViewById; getView fills it once per
	 * inflated row.
	 */
	public class ViewNameHolder
	{
		public View view;
		public LinearLayout llListItem;
		public ImageView icon;
		public TextView title;
		public TextView count;
	}

}

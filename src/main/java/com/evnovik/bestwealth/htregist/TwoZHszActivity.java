/*
 * Lists the logged-in user's bank accounts and lets the user pick one before moving on. onCreate
 * reads the login account from the loginMsg preferences and starts request 10131, and
 * onNetWorkResponse parses the reply into the list that the inner adapter draws. The adapter
 * preselects a row marked isDefault "1" until the user taps a radio button. Whichever row it draws
 * as checked copies its bank name, number, account name and ID into this activity's fields and
 * sets ische. The next button forwards those fields, plus the client name and order ID from the
 * launching intent, to TwoYJActivity.
 */
package com.evnovik.bestwealth.htregist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoZHszActivity extends BaseActivity implements INetWorkCallBack
{
	private ImageButton back;
	private ListView listView;
	private TwoZHszAdapter ddAdapter;
	/**
	 * Shared with the adapter by reference, so rows appended here by the network callback show up
	 * after notifyDataSetChanged.
	 */
	private List<CxZhszBean.body> list = new ArrayList<CxZhszBean.body>();
	private Button next;
	private int checkedIndex=-1;
	private String str;
	private String bankName;
	private String bankNumber;
	private String accountName;
	private String clientName;
	private String orderId;
	private String accountID;
	/**
	 * Becomes true once any row is drawn or tapped as selected; the next button refuses to go on
	 * while it is false.
	 */
	private boolean ische=false;
	public boolean is=false;
	/**
	 * 打开这个界面的时候就开始执行查询银行账户
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_zhsz);
		initView();
		Intent intent=getIntent();
		clientName=intent.getStringExtra("clientName");
		// Both come from the launching intent and are passed on unchanged to whichever screen this
		// one opens.
		orderId=intent.getStringExtra("orderId");
		
		SharedPreferences sp = getSharedPreferences("loginMsg", MODE_PRIVATE);

		String account = sp.getString("account", "");

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("", account);
		// Runs asynchronously; the result comes back to onNetWorkResponse under the same id 10131,
		// and until then the list shows no rows.
		new NetWorkTask(this, null).execute(10131, map, HttpConstantValue.GET_TYPE);//执行网络请求，查询银行账户

	}

	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	public void initView()
	{
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();//销毁界面
			}
		});
		listView=(ListView)findViewById(R.id.listView1);
		next=(Button)findViewById(R.id.imageButton1);
		next.setBackground(getResources().getDrawable(R.drawable.allred));
		next.setOnClickListener(new OnClickListener()
		{
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				/**
				 * 当中有一个账户被选中的时候跳转下一个界面
				 */
				if (ische)
				{
					Intent myIntent=new Intent();
					myIntent.putExtra("bankName", bankName);
					myIntent.putExtra("bankNumber", bankNumber);
					myIntent.putExtra("accountName", accountName);
					myIntent.putExtra("clientName", clientName);
					myIntent.putExtra("orderId", orderId);
					myIntent.putExtra("accountID", accountID);
					myIntent.setClass(TwoZHszActivity.this, TwoYJActivity.class);
					TwoZHszActivity.this.startActivity(myIntent);
					// Disabling the button before finishing keeps a second tap from starting
					// TwoYJActivity twice.
					next.setBackground(getResources().getDrawable(R.drawable.noselectorred));
					next.setClickable(false);
					TwoZHszActivity.this.finish();
				}
				else
				{
					Toast.makeText(TwoZHszActivity.this, "请至少选择一个账户", Toast.LENGTH_LONG).show();;
				}
			}
		});
		
		// The adapter is built on the still-empty list, so this first refresh draws nothing; rows
		// appear once the response is added.
		ddAdapter=new TwoZHszAdapter(list, this);//适配器装载数据	
		listView.setAdapter(ddAdapter);
		ddAdapter.notifyDataSetChanged();//通知更新
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response)
	{
		Gson gson=new Gson();
		switch (requestId)
		{
		case 10131:
		{
			try
			{
				/**
				 * 执行成功的时候将所有的返回数据添加到集合当中给适配器
				 */
				CxZhszBean pb=gson.fromJson(response.toString(), CxZhszBean.class);
				// Appends rather than replaces, so each successful response adds to what is
				// already shown. If the body is missing, addAll throws and the catch shows the
				// failure toast.
				list.addAll(pb.body);
				ddAdapter.notifyDataSetChanged();		
			}
			catch (Exception e)
			{
				Toast.makeText(TwoZHszActivity.this, "查询银行账户失败", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default:
			break;
		}
	}
	/**
	 * 取消点击事件
	 * @param v
	 */
	public void ddd(View v)
	{
		// Goes back to ZHszFragment with only the client name and order ID; any account picked
		// here is not passed on.
		Intent intent=new Intent(this, ZHszFragment.class);
		intent.putExtra("clientName", clientName);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		finish();
	}
	/**
	 * 适配器
	 * 
	 *
	 */
	public class TwoZHszAdapter extends BaseAdapter
	{
		List<CxZhszBean.body> list;
		Context context;
		/**
		 * Stays 0 until the first radio tap; while it is 0, rows marked as default are put into
		 * the selected state each time they are drawn, and afterwards only the user's choice
		 * counts.
		 */
		private int index=0;//判断是否是默认账户打开的界面还是 选中的界面
	    /**
	     * Keys are row positions as strings, such as "2"; a missing key means not selected.
	     */
	    private Map<String, Boolean> isSelected;//记录每个位置的选中状态
		public TwoZHszAdapter(List<CxZhszBean.body> list, Context context)
		{
			super();
			this.list = list;
			this.context = context;
            if (isSelected != null) {
                isSelected = null;
            }
            isSelected = new HashMap<String, Boolean>();
		}
		@Override
		public int getCount()
		{
			return list.size();
		}
		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean cbSelected;
			Holder holder;
			if (convertView==null)
			{
				holder=new Holder();
				convertView=View.inflate(context, R.layout.item_zhsz, null);
				holder.namett1=(TextView)convertView.findViewById(R.id.tt1);
				holder.adresstt2=(TextView)convertView.findViewById(R.id.tt2);
				holder.phonett3=(TextView)convertView.findViewById(R.id.tt3);
				holder.name=(TextView)convertView.findViewById(R.id.mine_account_address_listview_item_name);
				holder.address=(TextView)convertView.findViewById(R.id.mine_account_address_listview_item_address);
				holder.phone=(TextView)convertView.findViewById(R.id.mine_account_address_listview_item_phone);
				holder.viewBtn=(RadioButton)convertView.findViewById(R.id.mine_account_address_listview_item_checkBox);
				convertView.setTag(holder);
			}
			else
			{
				holder=(Holder)convertView.getTag();
			}
			
			holder.namett1.setText("账户名: ");
			holder.adresstt2.setText("账    号: ");
			holder.phonett3.setText("开户行: ");
			final CxZhszBean.body db=list.get(position);

			holder.name.setText(db.accountName);
			holder.address.setText(db.bankNumber);
			holder.phone.setText(db.bankName);
			String isDefault=db.isDefault;
			/**
			 *判断是不是默认账户 
			 */
			if ("1".equals(isDefault))
			{
				// Example: three rows with only row 1 marked default; on the first draw the map
				// becomes {0:false, 1:true, 2:false} and the activity fields hold row 1's details.
				if (index==0)
				{
					ische=true;//标记已有账户被选中
					isSelected.put(String.valueOf(position), true);// 设置已经选中
					/**
					 * 将字段传递出来
					 */
					bankName=db.bankName;
					bankNumber=db.bankNumber;
					accountName=db.accountName;
					accountID=db.accountID;
				}
			}
			holder.viewBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Tapping row 2 in that example sets index to 1, clears every key to false and
					// marks "2", so the redraw checks only row 2 and row 1's default no longer
					// takes over.
					index=1;
					/**
					 * 清除其他账户的选中状态
					 */
	                for(String key : isSelected.keySet()){
	                    isSelected.put(key, false);
	                }
					/**
					 * 将点击的账户值给上面的字段值，方便放进字段
					 */
					bankName=db.bankName;
					bankNumber=db.bankNumber;
					accountName=db.accountName;
					accountID=db.accountID;
					ische=true;//标记已有账户被选中
					isSelected.put(String.valueOf(position), true);// 设置已经选中
					notifyDataSetChanged();
				}
			});
			// A row drawn as checked copies its details into the activity fields, so the next
			// button forwards the account that is shown as checked.
			if((isSelected.get(String.valueOf(position))==null?false:isSelected.get(String.valueOf(position)))){
				/**
				 * 将字段传递出来
				 */
				bankName=db.bankName;
				bankNumber=db.bankNumber;
				accountName=db.accountName;
				accountID=db.accountID;
				ische=true;
			    cbSelected = true;
			    
            } else {
                cbSelected = false;
                // Storing false gives the position a key, so the clearing loop in the click
                // handler also covers it.
                isSelected.put(String.valueOf(position), false);													
            }
			holder.viewBtn.setChecked(cbSelected);
			return convertView;
		}

	}
	/**
	 * Keeps a row's views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class Holder
	{
		TextView address;
		RadioButton viewBtn;
		TextView name;
	    TextView phone;
	    TextView namett1,adresstt2,phonett3;
	}

}

/*
 * Lets the user pick a third-level category under the parent category passed in the "cate" extra.
 * Each second-level child of that parent becomes a group in an expandable list, and the group's
 * rows are the names of its own children. Both levels are looked up through getCatesByPid. Tapping
 * a row finds its CateModel again from the group and row positions, returns it under "goods" with
 * RESULT_OK, and finishes. cates_level_2 is shared by the build step and the click handler, so
 * group positions line up with its indexes.
 */
package com.cyrerex.travel.ui.require;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.CateModel;
import com.yhx.expandablelistview.SuperTreeViewAdapter;
import com.yhx.expandablelistview.TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择
 */
public class DemandClasseshActivity extends BaseActivity {

	TreeViewAdapter adapter;
	SuperTreeViewAdapter superAdapter;
	/**
	 * Kept so a clicked group position can be turned back into its second-level category.
	 */
	ArrayList<CateModel> cates_level_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_classes_tree);
		PushManager.getInstance().initialize(getApplicationContext());
		super.initNav(this, "选择分类", true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);

		adapter = new TreeViewAdapter(this, 38);
		superAdapter = new SuperTreeViewAdapter(this, stvClickEvent);
		Intent it = getIntent();
		CateModel gCate = (CateModel) it.getSerializableExtra("cate");
		// The intent must carry a "cate" extra, because its id is read right away.
		cates_level_2 = getLApp().getCatesByPid(gCate.id);
		initAdapterData(cates_level_2);
		ExpandableListView tree = (ExpandableListView) findViewById(R.id.tree_list);
		tree.setAdapter(adapter);
		tree.setOnChildClickListener(stvClickEvent);

	}

	/**
	 * @brief 适配树形列表的数据
	 */
	public void initAdapterData(ArrayList<CateModel> gcates) {
		List<TreeViewAdapter.TreeNode> treeNode = adapter.getTreeNode();

		// Group i is built from gcates[i], so a group position is also an index into this list.
		for (int i = 0; i < gcates.size(); i++) {
			TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
			CateModel level_2 = gcates.get(i);
			node.parent = level_2.name;
			ArrayList<CateModel> level_3 = getLApp().getCatesByPid(level_2.id);

			for (int j = 0; j < level_3.size(); j++) {
				// Only names go into the tree, so a click has to look the models up again by
				// position.
				node.childs.add(level_3.get(j).name);
			}
			treeNode.add(node);
		}
		adapter.updateTreeNode(treeNode);
	}
	
	/**
	 * @brief 停靠选择后的结果Activity
	 */
	public void forwardResultActivity(int parent_id, int child_id) {
		//返回到发布任务的界面，保存用户所选择的数据
		Intent it2 = new Intent();
		// Positions are turned back into models by running the same lookup again; for example
		// group 1, row 2 takes the second category's child list and returns its third entry. This
		// depends on getCatesByPid giving the same order as when the tree was built.
		CateModel level_2 = cates_level_2.get(parent_id);
		ArrayList<CateModel> level_3 = getLApp().getCatesByPid(level_2.id);
		CateModel gcModel = level_3.get(child_id);
		Bundle b1 = new Bundle();
		b1.putSerializable("goods", gcModel);
		it2.putExtras(b1);
		setResult(RESULT_OK, it2);
		finish();
	}
	/**
	 * @brief 点击事件
	 */
	ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			CateModel level_2 = cates_level_2.get(groupPosition);
			ArrayList<CateModel> level_3 = getLApp().getCatesByPid(level_2.id);
			// The toast shows both positions and the chosen name before the result is returned.
			String msg = "parent_id = " + groupPosition + " child_id = " + childPosition + "--"+level_3.get(childPosition).name;
			Toast.makeText(DemandClasseshActivity.this, msg, Toast.LENGTH_SHORT).show();
			// Sets the result and finishes, so the caller gets the choice no matter what value is
			// returned below.
			forwardResultActivity(groupPosition, childPosition);

			return false;
		}
	};

	@Override
	public LiveApplication getLApp() {
		// Casts the Application to LiveApplication, which holds the category lookups.
		return (LiveApplication) super.getApplication();
	}

}

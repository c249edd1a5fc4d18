/*
 * Displays a read-only list of role and user pairs for a change, using the roles list passed in
 * the launching intent. onCreate builds the screen, and readIntent stores the extras in the
 * activity-scoped ChangeViewModel before the action bar and list are set up. The list adapter
 * inflates one ItemChangeRolesBinding per view holder. Each holder writes the role name and user
 * name of its Role into two text views.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityChangeRolesListBinding
import com.calvodex.sdp.msp.databinding.ItemChangeRolesBinding
import com.calvodex.sdp.msp.model.Role
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.ChangeViewModel

class ChangeRolesListActivity : BaseActivity() {

    private lateinit var binding: ActivityChangeRolesListBinding
    private val viewModel: ChangeViewModel by lazy { ViewModelProvider(this)[ChangeViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    /**
     * binding is assigned only in initScreen, so this accessor is usable only after onCreate has
     * reached that call.
     */
    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun initScreen() {
        binding = ActivityChangeRolesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
    }

    /**
     * A missing module_id becomes an empty string; change_roles must hold an ArrayList of Role,
     * because the result is cast straight to that type.
     */
    private fun readIntent() {
        viewModel.changeId = intent.getStringExtra("module_id") ?: ""
        viewModel.rolesList = intent.getSerializableExtra("change_roles") as ArrayList<Role>
        initActionBar()
        setRoles(viewModel.rolesList)
    }

    /**
     * The adapter is built from viewModel.rolesList and then also given the same list through
     * setItems.
     */
    private fun setRoles(rolesList: ArrayList<Role>) {
        val rolesListAdapter = getRolesListAdapter()
        rolesListAdapter.setItems(rolesList)
        binding.recyclerListView.adapter = rolesListAdapter
    }

    private fun initActionBar() {
        supportActionBar?.title = getString(R.string.sdp_msp_submission)
        supportActionBar?.subtitle = getString(R.string.sdp_msp_change_roles_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Home runs onBackPressed and then still falls through to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getRolesListAdapter() = run {
        val rolesList = viewModel.rolesList
        object : RecyclerViewAdapter<Role>(rolesList) {

            /**
             * Holds the binding inflated most recently by onCreateViewHolder; getViewHolder reads
             * it, so it depends on onCreateViewHolder having run first.
             */
            lateinit var rolesListBinding: ItemChangeRolesBinding

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                rolesListBinding = ItemChangeRolesBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(rolesListBinding)
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(rolesListBinding)
            }

            inner class ViewHolder(rolesListBinding: ItemChangeRolesBinding) :
                RecyclerView.ViewHolder(rolesListBinding.root),
                RecyclerViewAdapter.Binder<Role> {

                val role: RobotoTextView = rolesListBinding.propName
                val user: RobotoTextView = rolesListBinding.propValue

                /**
                 * The role's name goes to propName and the user's name goes to propValue.
                 */
                override fun onBind(item: Role, position: Int) {
                    role.text = item.role.name
                    user.text = item.user.name
                }

            }
        }
    }

}

/*
 * Lists technicians for assignment, ticks the one whose name matches selectedTechnician and
 * reports a tapped technician through the view model. Each row's tap posts an SDPObject with that
 * technician's id and name to technicianOnClickLiveData. setTechnicians replaces the list
 * contents, and setSelectedTechnicianName changes which row is ticked.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ListItemAssignTechnicianBinding
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.TechnicianV3Response
import com.calvodex.sdp.msp.viewmodel.TechniciansViewModel

import java.util.ArrayList

class TechniciansListAdapter(val context: Context, val viewModel: TechniciansViewModel) : RecyclerView.Adapter<TechniciansListAdapter.TechniciansViewHolder>() {
    val techniciansList = ArrayList<TechnicianV3Response.Technician>()
    var selectedTechnician: String = ""
    /**
     * Rebound for every created row; a holder reads its views from it while being constructed, so
     * each holder must be built right after binding is set, as onCreateViewHolder does.
     */
    lateinit var binding: ListItemAssignTechnicianBinding
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TechniciansViewHolder {
        binding = ListItemAssignTechnicianBinding.bind(LayoutInflater.from(context).inflate(R.layout.list_item_assign_technician, parent, false))
        return TechniciansViewHolder(binding.root)
    }

    inner class TechniciansViewHolder(view: View):RecyclerView.ViewHolder(view){
        val technicianName = binding.technician
        val technicianTick = binding.icTick
        val technicianLayout = binding.technicianLayout
        val technicianMail = binding.technicianMail
        val userProfile = binding.userProfile
    }

    fun setSelectedTechnicianName(technicianName: String){
        selectedTechnician = technicianName
    }
    override fun onBindViewHolder(holder: TechniciansViewHolder, position: Int) {
        holder.technicianName.text = techniciansList[position].name
        // A null or empty emailId shows a fixed placeholder text.
        if (techniciansList[position].emailId.isNullOrEmpty()){
            holder.technicianMail.text = "Email address not provided"
        }else{
            holder.technicianMail.text = techniciansList[position].emailId
        }
        // The posted id and name come from the position captured at bind time.
        holder.technicianLayout.setOnClickListener {
            viewModel.technicianOnClickLiveData.postValue(SDPObject(techniciansList[position].id, techniciansList[position].name))
        }

        // Matching is by name, so all rows sharing the selected name show the tick.
        if (selectedTechnician == techniciansList[position].name) holder.technicianTick.visibility =
            View.VISIBLE else holder.technicianTick.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return techniciansList.size
    }

    fun setTechnicians(technicianData: java.util.ArrayList<TechnicianV3Response.Technician>){
        techniciansList.clear()
        techniciansList.addAll(technicianData)
    }
}

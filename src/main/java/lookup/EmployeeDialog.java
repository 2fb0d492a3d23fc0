/*
 * Lookup dialog listing active employees with the name of their branch, taken from the customer
 * row whose code matches BranchCode. A chosen row resolves to an Employee entity, and no sort
 * order is set.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Employee List");

        query.append("SELECT EmployeeCode 'Code' ");
        query.append(",EmployeeName 'Employee Name' ");
        query.append(",CustomerName 'Branch' ");
        query.append("FROM employee ");
        query.append("JOIN customer ");
        query.append("ON customer.CustomerCode = BranchCode ");
        query.append("WHERE employee.Status = 'A' ");

        entityClass = Employee.class;
    }
}

package com.example.qingzhou; public class Activity_Location_Seek extends androidx.appcompat.app.AppCompatActivity {}
